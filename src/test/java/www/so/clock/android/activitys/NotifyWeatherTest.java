/*
 * Checks the hourly weather notification under Robolectric. Each notification test first fills the
 * weather data from the stub server through a WeatherUpdateThread, then calls
 * WeatherNotifyReceiver.weatherts directly and reads the notification posted with id 2. Whether
 * anything is posted depends on the ShareInfoManager weather switch, and FLAG_NO_CLEAR depends on
 * a second setting, so both settings must be written before weatherts is called. The alarm test
 * goes through onReceive instead and checks when the next alarm fires.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.WeatherPages;
import www.so.clock.android.config.ShareInfoManager;
import www.so.testutil.Stub;
import www.so.util.common.DayInfo;
import www.so.util.common.StringHelper;
import www.so.util.weather.WeatherUpdateThread;

@RunWith(RobolectricTestRunner.class)
public class NotifyWeatherTest {

	private Application app;
	private ShadowNotificationManager notifications;

	@Before
	public void open() {
		app = RuntimeEnvironment.getApplication();
		notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/**
	 * Blocks for up to 30 seconds on the update task, then idles the main looper so that work the
	 * task posted to the main-looper Handler runs before any assertion reads the data.
	 */
	private void refreshFromStub() throws Exception {
		Stub.start();
		new WeatherUpdateThread(app, new Handler(Looper.getMainLooper()), false).execute()
				.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void switchOnPostsTheCurrentHour() throws Exception {
		refreshFromStub();
		// The switch is turned on only after the refresh, so the text below is built from data the
		// stub has already delivered.
		ShareInfoManager.setWeatherTs(app, true);
		WeatherNotifyReceiver.weatherts(app, 1);
		Notification n = notifications.getNotification(2);
		String text = n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		// The default city's current hour from the hourly page.
		WeatherPages.City c = WeatherPages.city("beijing", null);
		// The expected text is built from the same current hour that the code under test reads, so
		// the test holds at any time of day.
		int hour = DayInfo.getInfo().hour;
		assertEquals("最新天气预报:" + StringHelper.getTime(hour) + "时 " + WeatherPages.hourTemp(c, 0, hour) + "℃ "
				+ WeatherPages.hourText(c, 0, hour), text);
		assertTrue((n.flags & Notification.FLAG_AUTO_CANCEL) != 0);
		assertEquals(TabBarActivity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// Posting again under the same id replaces notification 2, so the second check sees only
		// the flags from the new setting.
		ShareInfoManager.setNotifyNoClear(app, true);
		WeatherNotifyReceiver.weatherts(app, 1);
		assertTrue((notifications.getNotification(2).flags & Notification.FLAG_NO_CLEAR) != 0);
	}

	@Test
	public void switchOffPostsNothing() throws Exception {
		refreshFromStub();
		// The switch is never set in this test, so the fresh application's default leaves it off
		// and nothing is posted under id 2.
		WeatherNotifyReceiver.weatherts(app, 1);
		assertNull(notifications.getNotification(2));
	}

	@Test
	public void alarmReArmsForTheNextWholeHour() {
		long before = System.currentTimeMillis();
		// Only whole minutes are read. For minute 20 the expected delay is 60000 × 40 = 2,400,000
		// ms, and the seconds already gone in the current minute are covered by the tolerance of
		// under one minute.
		int minute = DayInfo.getInfo().minite;
		new WeatherNotifyReceiver().onReceive(app, new Intent(app, WeatherNotifyReceiver.class));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The alarm must be an RTC_WAKEUP alarm whose PendingIntent targets this same receiver, so
		// the notification keeps re-arming itself every hour.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		long delay = alarm.triggerAtTime - before;
		assertTrue("delay " + delay, Math.abs(delay - 60000L * (60 - minute)) < 60000);
		assertEquals(WeatherNotifyReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}

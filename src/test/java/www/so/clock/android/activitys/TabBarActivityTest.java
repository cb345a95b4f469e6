/*
 * Tests startup of the tab bar activity against the stub server. The controller is kept so that
 * one test can close the activity and then deliver a late update answer. The other tests check the
 * five tab intents and the button switching, the use and day counters, the tables created in the
 * database, and the hourly notification alarm armed at start.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.TabHost;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import www.android.soweather.R;
import www.so.clock.android.calendar.CalendarActivity;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.testutil.Stub;

@RunWith(RobolectricTestRunner.class)
public class TabBarActivityTest {

	private ActivityController<TabBarActivity> controller;
	private TabBarActivity activity;

	@Before
	public void open() throws Exception {
		Stub.start();
		controller = Robolectric.buildActivity(TabBarActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void fiveTabsAndTheButtonsSwitchThem() {
		TabHost host = (TabHost) activity.findViewById(android.R.id.tabhost);
		Class<?>[] screens = { MainActivity.class, CalendarActivity.class, OperatorActivity.class, BoxActivity.class, HelpActivity.class };
		for (int i = 0; i < screens.length; i++) {
			// Tags tid0 to tid4 must map, in order, to the five screen classes listed above.
			Intent it = shadowOf(shadowOf(host).getSpecByTag("tid" + i)).getContentAsIntent();
			assertEquals(screens[i].getName(), it.getComponent().getClassName());
		}
		// getIntExtra falls back to 0, so this fails unless tab 3's intent really carries type 1.
		assertEquals(1, shadowOf(shadowOf(host).getSpecByTag("tid3")).getContentAsIntent().getIntExtra("type", 0));
		activity.findViewById(R.id.btn_tag3).performClick();
		assertEquals("tid3", host.getCurrentTabTag());
		activity.findViewById(R.id.btn_tag1).performClick();
		assertEquals("tid1", host.getCurrentTabTag());
	}

	@Test
	public void countsUsesAndCreatesTheTables() {
		// Each test runs with a fresh application, so one setup gives a use count of 1 and a
		// start-day count of 1.
		assertEquals(1, ShareInfoManager.getUsingCount(activity));
		assertEquals(1, ShareInfoManager.getStartDay(activity));
		// Counts entries in sqlite_master whose names are among the six expected tables. Any
		// missing table lowers the count below 6.
		Cursor c = DBOpenHelper.getSQLiteDatabase(activity).rawQuery(
				"select count(*) from sqlite_master where type='table' and name in (?,?,?,?,?,?)",
				new String[] { "u_blogInfo", "u_accountInfo", "u_accountClassInfo", "u_accountTypeInfo", "u_cityInfo", "u_JokeInfo" });
		c.moveToFirst();
		assertEquals(6, c.getInt(0));
		c.close();

		// a second start the same day counts a use but not a day
		Robolectric.buildActivity(TabBarActivity.class).setup();
		assertEquals(2, ShareInfoManager.getUsingCount(activity));
		assertEquals(1, ShareInfoManager.getStartDay(activity));
	}

	@Test
	public void armsTheNotificationForTheNextFullHour() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The trigger must lie within the next hour and fall on minute 0 in the default time zone,
		// that is, the next full hour.
		long wait = alarm.triggerAtTime - System.currentTimeMillis();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertTrue(wait > 0 && wait <= 60 * 60 * 1000);
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(0, at.get(Calendar.MINUTE));
		assertEquals(WeatherNotifyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void anUpdateAnswerAfterTheUserLeftShowsNoDialog() {
		activity.finish();
		controller.pause().stop().destroy();
		int shown = ShadowDialog.getShownDialogs().size();
		// Calling run after the screen is finished and destroyed delivers the update answer late.
		// Idling lets any dialog it would post be shown, and the count must not grow.
		activity.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}

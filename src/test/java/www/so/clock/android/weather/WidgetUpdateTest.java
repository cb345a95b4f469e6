/*
 * Checks the home-screen weather widget. After a refresh has stored weather, creating a widget
 * starts UpdateUIService. The service draws the clock digits, the date and weekday, and the city
 * with the current hour's temperature and icon, and it makes the background open TabBarActivity.
 * The custom shadow lets provider-wide and partial updates reach Robolectric's widget views.
 * Because drawing arrives through the main looper, the tests poll it until text appears.
 */
package www.so.clock.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import www.android.soweather.R;
import www.so.clock.android.activitys.TabBarActivity;
import stubs.WeatherPages;
import www.so.testutil.Stub;
import www.so.util.common.DayInfo;
import www.so.util.weather.WeatherHelper;
import www.so.util.weather.WeatherUpdateThread;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetUpdateTest.ProviderUpdatingAppWidgetManager.class)
public class WidgetUpdateTest {

	/**
	 * Robolectric's AppWidgetManager drops updates addressed to a provider, and partial updates; the
	 * system applies them to every widget of that provider, as this does. A partial update changes
	 * the shown views only, not the views a widget is rebuilt from.
	 */
	@Implements(AppWidgetManager.class)
	public static class ProviderUpdatingAppWidgetManager extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Handing the ids to the per-id update makes these views the ones each widget is
			// rebuilt from, unlike a partial update.
			updateAppWidget(getAppWidgetIds(provider), views);
		}

		@Implementation
		protected void partiallyUpdateAppWidget(int[] ids, RemoteViews views) {
			for (int id : ids) {
				// Applies the actions to each id's live view in turn. A widget rebuilt later is
				// drawn from its last full update instead.
				views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
			}
		}
	}

	private static void waitFor(TextView v) throws Exception {
		// Idles before each sleep, for at most 200 rounds of 50 ms. On timeout it returns quietly
		// and leaves the failure to the caller's assertion.
		for (int i = 0; i < 200 && v.getText().length() == 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void updateDrawsTimeDateAndStoredWeather() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Stub.start();
		new WeatherUpdateThread(app, new Handler(Looper.getMainLooper()), false).execute()
				.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Creating the widget makes its provider start UpdateUIService, so the next started
		// service is that intent.
		int id = widgets.createWidget(WeatherAppWidgetProvider.class, R.layout.weather_note_widget);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UpdateUIService.class.getName(), started.getComponent().getClassName());
		// Robolectric only records started services, so the service is created and given its start
		// command by hand.
		Robolectric.buildService(UpdateUIService.class, started).create().startCommand(0, 1);

		TextView city = null;
		// Reads the widget's view again each round, for up to 200 rounds of 50 ms, until the city
		// text has been drawn.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			city = (TextView) widgets.getViewFor(id).findViewById(R.id.city);
			if (city.getText().length() > 0) {
				break;
			}
			Thread.sleep(50);
		}
		View view = widgets.getViewFor(id);
		Date now = new Date();
		// The week text is month and day, such as 02月01, then a line break and the full weekday in
		// the Chinese locale.
		assertEquals(new SimpleDateFormat("MM月dd", Locale.CHINA).format(now) + "\r\n"
				+ new SimpleDateFormat("EEEE", Locale.CHINA).format(now),
				((TextView) view.findViewById(R.id.week)).getText().toString());
		// HHmm gives four digits, such as 0907 at 9:07. Each character minus '0' indexes art, so
		// hour1 shows n0, hour2 n9, minite1 n0 and minte2 n7.
		String hhmm = new SimpleDateFormat("HHmm", Locale.US).format(now);
		int[] digits = { R.id.hour1, R.id.hour2, R.id.minite1, R.id.minte2 };
		int[] art = { R.drawable.n0, R.drawable.n1, R.drawable.n2, R.drawable.n3, R.drawable.n4,
				R.drawable.n5, R.drawable.n6, R.drawable.n7, R.drawable.n8, R.drawable.n9 };
		for (int i = 0; i < 4; i++) {
			ImageView digit = (ImageView) view.findViewById(digits[i]);
			assertEquals(art[hhmm.charAt(i) - '0'], shadowOf(digit.getDrawable()).getCreatedFromResId());
		}
		// The default city; the current hour's temperature and text come from the hourly page.
		WeatherPages.City c = WeatherPages.city("beijing", null);
		int hour = DayInfo.getInfo().hour;
		String text = WeatherPages.hourText(c, 0, hour);
		// The city line is the name, the hourly temperature with ℃, a line break and the hour's
		// text. The icon is chosen from that same text.
		assertEquals(c.name + " " + WeatherPages.hourTemp(c, 0, hour) + "℃\r\n" + text, city.getText().toString());
		assertEquals(WeatherHelper.getWeatherTypeImg(WeatherPages.type(text)),
				shadowOf(((ImageView) view.findViewById(R.id.weatherType)).getDrawable()).getCreatedFromResId());

		// Clicking layout_bg fires the intent set on it, which opens TabBarActivity.
		view.findViewById(R.id.layout_bg).performClick();
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(TabBarActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void aWidgetKeepsItsWeatherWhenAnotherIsRemovedAndTheMinuteTicks() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Stub.start();
		new WeatherUpdateThread(app, new Handler(Looper.getMainLooper()), false).execute()
				.get(30, TimeUnit.SECONDS);
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Two widgets of one provider are created. Only the second is checked, so removing the
		// first must leave it intact.
		int[] ids = widgets.createWidgets(WeatherAppWidgetProvider.class, R.layout.weather_note_widget, 2);
		Robolectric.buildService(UpdateUIService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		TextView city = (TextView) widgets.getViewFor(ids[1]).findViewById(R.id.city);
		waitFor(city);
		String weather = city.getText().toString();

		// onDeleted is called on the provider for the first widget only.
		widgets.getAppWidgetProviderFor(ids[0]).onDeleted(app, new int[] { ids[0] });
		TextView week = (TextView) widgets.getViewFor(ids[1]).findViewById(R.id.week);
		// Clearing the week text lets the wait below see the minute tick redraw it.
		week.setText("");
		// ACTION_TIME_TICK is the system's once-a-minute broadcast, sent here by hand.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		waitFor(week);
		assertTrue(week.getText().length() > 0);
		// The widget is drawn again from its views, e.g. when the screen turns.
		widgets.reconstructWidgetViewAsIfPhoneWasRotated(ids[1]);
		// The city line must survive the rebuild, which holds only if the weather came in a full
		// update and not just a partial one.
		assertEquals(weather, ((TextView) widgets.getViewFor(ids[1]).findViewById(R.id.city)).getText().toString());
	}
}

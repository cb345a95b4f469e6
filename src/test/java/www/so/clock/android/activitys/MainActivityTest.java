/*
 * Tests the weather home screen against the weather pages started by Stub.start. A refresh
 * disables its button until it finishes. After that, the city name, the current hour's text and
 * temperature, and three day rows must match what WeatherPages gives for the city, and a
 * weather-change broadcast is the last one sent. setUp marks the last update as now, so building
 * the screen starts no refresh and each test starts its own. The file also covers the clock
 * stopping with the screen, the no-network prompt and the two navigation buttons.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

import stubs.WeatherPages;
import www.android.soweather.R;
import www.so.clock.android.weather.CitySelectActivity;
import www.so.util.common.DayInfo;
import www.so.util.weather.WeatherShareInfoManager;
import www.so.testutil.Stub;

/** The weather home screen and its refresh through the weather stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		Stub.start();
		ctx = RuntimeEnvironment.getApplication();
		// Just refreshed, so opening the screen starts no refresh of its own.
		WeatherShareInfoManager.setLastUpdateTime(ctx, DayInfo.getInfo().timeCount);
	}

	/** Waits (bounded) until the refresh button is enabled again, i.e. the refresh has ended. */
	public static void waitRefreshed(MainActivity a) throws Exception {
		View b = a.findViewById(R.id.btn_refresh);
		for (int i = 0; i < 200 && !b.isEnabled(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(b.isEnabled());
	}

	private static String text(MainActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void refreshShowsTheStubsWeatherForTheCity() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.btn_refresh).performClick();
		// The button is disabled at once on the click, before any answer arrives.
		assertTrue(!a.findViewById(R.id.btn_refresh).isEnabled());
		waitRefreshed(a);

		WeatherPages.City c = WeatherPages.city("beijing", null);
		int h = DayInfo.getInfo().hour;
		assertEquals("北京", text(a, R.id.btn_set));
		// The hour's text and temperature are joined by CRLF, with a ℃ after the temperature.
		assertEquals(WeatherPages.hourText(c, 0, h) + "\r\n" + WeatherPages.hourTemp(c, 0, h) + "℃", text(a, R.id.txt_info));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the latest broadcast is checked, since earlier ones may come from other work.
		assertEquals("www.so.clock.android.weather.weatherchange", sent.get(sent.size() - 1).getAction());
		ListView rows = (ListView) a.findViewById(R.id.com_lv);
		assertEquals(3, rows.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			// Row titles show dates with dashes; these are removed to match the form WeatherPages
			// uses.
			String date = ((TextView) row.findViewById(R.id.lst_title)).getText().toString().replace("-", "");
			// Starts at day 1 and walks forward to the day whose date matches the row, so the
			// check does not depend on which day the rows start from.
			int k = 1;
			while (!WeatherPages.day(c, k).date.equals(date)) {
				k++;
			}
			WeatherPages.Day d = WeatherPages.day(c, k);
			assertEquals("温度:" + d.low + "℃~" + d.high + "℃\r\n白天:" + d.text0 + " \r\n晚上:" + d.text1 + " ",
					((TextView) row.findViewById(R.id.txt_info)).getText().toString());
		}
	}

	@Test
	public void hoursWithNoReadingLeaveTheDaysRange() throws Exception {
		// All three city codes are set for the same city before the screen opens.
		WeatherShareInfoManager.setCityCode(ctx, "lhasa");
		WeatherShareInfoManager.setCityCode1(ctx, "AXZ/lasa");
		WeatherShareInfoManager.setCityCode2(ctx, "101140101");
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.btn_refresh).performClick();
		waitRefreshed(a);
		WeatherPages.Day d = WeatherPages.day(WeatherPages.city("lhasa", null), 0);
		// When the hours have no reading, the plan line still begins with day 0's low-to-high
		// range.
		assertTrue(text(a, R.id.txt_plan).startsWith("温度:" + d.low + "℃~" + d.high + "℃\r\n"));
	}

	@Test
	public void theClockStopsWithTheScreen() {
		// Runs the full lifecycle to destroy and then blanks the time. A clock still ticking after
		// two seconds of idling would rewrite the text.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy().get();
		((TextView) a.findViewById(R.id.txt_time)).setText("");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("", text(a, R.id.txt_time));
	}

	@Test
	public void withoutNetworkRefreshAsksToTurnItOn() {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means the screen sees no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		a.findViewById(R.id.btn_refresh).performClick();
		assertEquals("请先开启网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// No refresh starts, so the button stays enabled.
		assertTrue(a.findViewById(R.id.btn_refresh).isEnabled());
	}

	@Test
	public void buttonsOpenTheCityListAndTheProducts() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		((Button) a.findViewById(R.id.btn_set)).performClick();
		assertEquals(CitySelectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.btn_product).performClick();
		assertEquals(MyProductActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}

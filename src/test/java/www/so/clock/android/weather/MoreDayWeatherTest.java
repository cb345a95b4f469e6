/*
 * Runs one weather refresh with WeatherUpdateThread and waits for it. It then opens
 * MoreDayWeatherActivty and HourInfoActivity and checks every cell against what WeatherPages gives
 * for the same city. Each five-day cell has a dated title, a temperature and wind text, and an
 * icon that depends on the time of day. btn_ok leads to the 24-hour grid. With no stored weather,
 * the hourly screen shows a dialog and finishes once it is dismissed.
 */
package www.so.clock.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.WeatherPages;
import www.android.soweather.R;
import www.so.testutil.Stub;
import www.so.util.common.DayInfo;
import www.so.util.weather.WeatherHelper;
import www.so.util.weather.WeatherShareInfoManager;
import www.so.util.weather.WeatherUpdateThread;

/** The 5-day screen and the 24-hour screen it opens, showing what a refresh from the stub stored. */
@RunWith(RobolectricTestRunner.class)
public class MoreDayWeatherTest {

	private static View cell(GridView grid, int i) {
		return grid.getAdapter().getView(i, null, grid);
	}

	private static String text(View cell, int id) {
		return ((TextView) cell.findViewById(id)).getText().toString();
	}

	@Test
	public void fiveDaysThenTwentyFourHoursFromTheStub() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Stub.start();
		// 拉萨 as the city screen stores it; its days come from a source that starts at today.
		WeatherPages.City c = WeatherPages.city("lhasa", null);
		WeatherShareInfoManager.setCityCode(app, c.slug);
		WeatherShareInfoManager.setCityCode1(app, c.path);
		WeatherShareInfoManager.setCityCode2(app, "101140101");
		WeatherShareInfoManager.setCityName(app, c.name);
		// get blocks for up to 30 s while the refresh runs in the background. The following idle
		// runs whatever it posted back to the main looper.
		new WeatherUpdateThread(app, new Handler(Looper.getMainLooper()), false).execute()
				.get(30, TimeUnit.SECONDS);
		shadowOf(Looper.getMainLooper()).idle();

		MoreDayWeatherActivty days = Robolectric.buildActivity(MoreDayWeatherActivty.class).setup().get();
		GridView grid = (GridView) days.findViewById(R.id.com_lv);
		assertEquals(5, grid.getAdapter().getCount());
		int hour = DayInfo.getInfo().hour;
		for (int k = 0; k < 5; k++) {
			WeatherPages.Day d = WeatherPages.day(c, k);
			View cell = cell(grid, k);
			// Dates are held as eight digits and split by position, so 20260201 is shown as
			// 2026-02-01.
			assertEquals(d.date.substring(0, 4) + "-" + d.date.substring(4, 6) + "-" + d.date.substring(6),
					text(cell, R.id.lst_title));
			assertEquals("温度:" + d.low + "℃~" + d.high + "℃\r\n白天:" + d.text0 + " " + d.wind0 + " \r\n晚上:"
					+ d.text1 + " " + d.wind1 + " ", text(cell, R.id.txt_info));
			// The icon follows the night text before 6 and after 22, and the day text otherwise.
			// At 23 the night text is used, at 22 the day text.
			String shown = hour < 6 || hour > 22 ? d.text1 : d.text0;
			assertEquals(WeatherHelper.getWeatherTypeImg(WeatherPages.type(shown)),
					shadowOf(((ImageView) cell.findViewById(R.id.img_icon)).getDrawable()).getCreatedFromResId());
		}

		days.findViewById(R.id.btn_ok).performClick();
		Intent next = shadowOf(days).getNextStartedActivity();
		assertEquals(HourInfoActivity.class.getName(), next.getComponent().getClassName());
		HourInfoActivity hours = Robolectric.buildActivity(HourInfoActivity.class, next).setup().get();
		grid = (GridView) hours.findViewById(R.id.com_lv);
		assertEquals(24, grid.getAdapter().getCount());
		for (int h = 0; h < 24; h++) {
			// The titles run 0时 to 23时 whatever the current hour is.
			assertEquals(h + "时", text(cell(grid, h), R.id.lst_title));
		}
		// The hourly page starts at the current hour; the hours before it are filled from the day.
		for (int h = hour; h < 24; h++) {
			// At hour 0 all 24 rows are compared; at 23 only the last one is.
			assertEquals(WeatherPages.hourTemp(c, 0, h) + "℃ " + WeatherPages.hourText(c, 0, h),
					text(cell(grid, h), R.id.txt_info));
		}
	}

	@Test
	public void hoursWithNoStoredWeatherShowTheDialogAndClose() {
		// Built with no refresh beforehand, so no hourly weather is stored and the dialog appears
		// during setup.
		HourInfoActivity activity = Robolectric.buildActivity(HourInfoActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("小时数据获取失败,请稍后在试!", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}

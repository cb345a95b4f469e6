/*
 * Tests the settings list screen: the weather notification switches, the update check and its
 * download, and the items that open other screens. Stub.start runs before each screen is built,
 * and the update answers depend on ServicePages.latestVer. That static is shared with the served
 * pages and is reset after each test, so the newer-version answer holds by default. Update work
 * finishes off the main thread, so waitForDialog and the download loop idle the main looper
 * between 50 ms sleeps, up to 200 times, or about 10 s.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ServicePages;
import www.android.soweather.R;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.data.model.SetModel;
import www.so.clock.android.weather.CitySelectActivity;
import www.so.testutil.Stub;
import www.so.util.common.DayInfo;
import www.so.util.thread.DownServer;
import www.so.util.weather.WeatherModel;
import www.so.util.weather.WeatherShareInfoManager;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	private HelpActivity activity;
	private ListView lv;

	@Before
	public void open() throws Exception {
		Stub.start();
		activity = Robolectric.buildActivity(HelpActivity.class).setup().get();
		lv = (ListView) activity.findViewById(R.id.com_listview);
	}

	@After
	public void reset() {
		// Without this reset, a version set by one test would change the answers every later test
		// gets.
		ServicePages.latestVer = null;
	}

	/** Taps the list item with this title. */
	private void tap(String title) {
		// Finds the item by title, so reordering the list does not matter; a missing title fails
		// with its name.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (title.equals(((SetModel) lv.getAdapter().getItem(i)).mTitle)) {
				shadowOf(lv).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no item " + title);
	}

	private AlertDialog waitForDialog() throws Exception {
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// Skips progress dialogs, since a loading spinner is also an AlertDialog and may be
			// the latest one while the check runs.
			if (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog)) {
				return dialog;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog");
	}

	private int checkArt(int id) {
		// Reports which drawable resource the button's background came from, so the checked state
		// is compared by resource id.
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private Notification posted() {
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// 2 is the notification id under which the screen posts the weather notification.
		return shadowOf(nm).getNotification(2);
	}

	@Test
	public void theWeatherSwitchStoresItAndPostsTheNotification() {
		WeatherModel today = new WeatherModel();
		// Stamped with today's day value from DayInfo, so the saved record counts as the current
		// day's weather.
		today.VisitDate = "" + DayInfo.getInfo().getDayEx();
		today.Thigh = "20";
		today.TLow = "10";
		today.Weather0 = today.Weather1 = "晴";
		WeatherShareInfoManager.setDayWeatherInfo(activity, today.toXmlString(), 0);
		activity.findViewById(R.id.btn_weatherts).performClick();
		assertTrue(ShareInfoManager.isWeatherTs(activity));
		assertEquals(R.drawable.schecked, checkArt(R.id.btn_weatherts));
		// With only the weather switch on, the notification can be swiped away. Turning no-clear
		// on reposts it with FLAG_NO_CLEAR.
		assertEquals(Notification.FLAG_AUTO_CANCEL, posted().flags);

		activity.findViewById(R.id.btn_notifynoclear).performClick();
		assertTrue(ShareInfoManager.isNotifyNoClear(activity));
		assertEquals(R.drawable.schecked, checkArt(R.id.btn_notifynoclear));
		assertEquals(Notification.FLAG_NO_CLEAR, posted().flags);

		activity.findViewById(R.id.btn_weatherts).performClick();
		assertFalse(ShareInfoManager.isWeatherTs(activity));
		assertEquals(R.drawable.scheckno, checkArt(R.id.btn_weatherts));
	}

	@Test
	public void productUpdateOffersTheNewerVersionAndDownloadsIt() throws Exception {
		tap("产品更新");
		AlertDialog dialog = waitForDialog();
		assertEquals("新版本4.1: 修正了城市选择和天气提示的问题, 建议更新.", shadowOf(dialog).getMessage().toString());
		// Confirming starts the download service rather than an activity, with a primary and a
		// fallback URL.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent down = shadowOf(activity).getNextStartedService();
		assertEquals(activity.getPackageName(), down.getPackage());
		assertEquals("http://203.0.113.10:33336/datas/soweather41.apk", down.getStringExtra(DownServer.down_url));
		assertEquals("http://www.mirror.example:33336/datas/soweather41.apk", down.getStringExtra(DownServer.down_bakurl));
		// The recorded start request is not run by itself, so the service is created and started
		// by hand with the same intent.
		Robolectric.buildService(DownServer.class, down).create().startCommand(0, 1);
		// Waits up to about 10 s for the success toast, idling so the service's posted toast can
		// show.
		for (int i = 0; i < 200 && !"下载成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theMenuUpdateAsksTheServerAndNoAnswerShowsAfterLeaving() throws Exception {
		shadowOf(activity).clickMenuItem(1);
		assertEquals("新版本4.1: 修正了城市选择和天气提示的问题, 建议更新.", shadowOf(waitForDialog()).getMessage().toString());
		// After finish, a second check through run must add no dialog, so the count of shown
		// dialogs stays the same.
		activity.finish();
		int shown = ShadowDialog.getShownDialogs().size();
		activity.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void productUpdateSaysTheVersionIsCurrent() throws Exception {
		// 40 makes the served version no newer than the app's, so the screen reports that it is up
		// to date.
		ServicePages.latestVer = 40;
		tap("产品更新");
		assertEquals("当前版本是最新版本,不需要更新 ", shadowOf(waitForDialog()).getMessage().toString());
	}

	@Test
	public void itemsOpenTheirScreens() {
		String[] titles = { "城市设置", "意见反馈", "关于我们", "使用帮助", "更多" };
		Class<?>[] screens = { CitySelectActivity.class, AdviceActivity.class, AboutActivity.class, HelpInfoActivity.class, MyProductActivity.class };
		for (int i = 0; i < titles.length; i++) {
			tap(titles[i]);
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		// Built directly to check the help screen's title and body against the string resource.
		HelpInfoActivity help = Robolectric.buildActivity(HelpInfoActivity.class).setup().get();
		assertEquals("使用帮助", ((TextView) help.findViewById(R.id.title)).getText().toString());
		assertEquals(help.getString(R.string.str_help_info), ((TextView) help.findViewById(R.id.txt_info)).getText().toString());
	}
}

/*
 * Covers choosing the weather city. CitySelectActivity shows a fixed quick list in a grid and
 * ProviceSelectActivity lists provinces. ProviceCitySelectActivity loads a province's cities on a
 * worker thread and caches them for the next visit. A tap saves the city's codes and name through
 * WeatherShareInfoManager and sends the cityChange broadcast, after which MainActivity refreshes.
 * Grid clicks use views built straight from the adapter, loading is awaited by polling the main
 * looper, and the database handle is closed after each test.
 */
package www.so.clock.android.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import www.android.soweather.R;
import stubs.WeatherPages;
import www.so.clock.android.activitys.MainActivity;
import www.so.clock.android.activitys.MainActivityTest;
import www.so.clock.android.data.sql.DBOpenHelper;
import www.so.testutil.Stub;
import www.so.util.common.DayInfo;
import www.so.util.weather.WeatherShareInfoManager;

/** Choosing the city from the quick list, and from a province's cities. */
@RunWith(RobolectricTestRunner.class)
public class CityChoiceTest {

	private Context ctx;

	@Before
	public void setUp() throws Exception {
		Stub.start();
		ctx = RuntimeEnvironment.getApplication();
	}

	@After
	public void closeDb() {
		// The app keeps one database handle for good; the next test gets its own database.
		DBOpenHelper.closeDb();
	}

	static void tap(GridView grid, int position) {
		// Passes the adapter's view and the position as both position and id, so the grid's
		// item-click listener runs without layout or touch events.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/**
	 * Builds every row's view and compares its lst_title. A missing title gives -1, which makes a
	 * later tap or mItems.get fail at once.
	 */
	static int find(GridView grid, String title) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			View v = grid.getAdapter().getView(i, null, grid);
			if (title.equals(((TextView) v.findViewById(R.id.lst_title)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** Waits (bounded) for the city screen's loading thread to fill the grid or fail. */
	static void waitLoaded(ProviceCitySelectActivity a) throws Exception {
		// Stops on either outcome, a filled mItems or any dialog, after at most 100 rounds of 50
		// ms.
		for (int i = 0; i < 100 && a.mItems.isEmpty() && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// One more sleep and idle runs whatever was posted just after the condition turned true.
		Thread.sleep(50);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean cityChanged() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Only the last broadcast counts, because the list keeps every broadcast sent during the
		// test.
		return !sent.isEmpty() && CitySelectActivity.cityChange.equals(sent.get(sent.size() - 1).getAction());
	}

	@Test
	public void quickListMarksTheCurrentCityAndATapSavesAnother() {
		WeatherShareInfoManager.setCityCode(ctx, "shanghai");
		CitySelectActivity a = Robolectric.buildActivity(CitySelectActivity.class).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.com_listview);
		// The quick list has 34 entries. mStatus is 1 for the saved city and 0 for the others.
		assertEquals(34, grid.getAdapter().getCount());
		assertEquals(1, a.mItems.get(find(grid, "上海")).mStatus);

		tap(grid, find(grid, "广州"));
		// One tap stores three codes and the name, each read back separately.
		assertEquals("guangzhou", WeatherShareInfoManager.getCityCode(ctx));
		assertEquals("AGD/guangzhou", WeatherShareInfoManager.getCityCode1(ctx));
		assertEquals("101280101", WeatherShareInfoManager.getCityCode2(ctx));
		assertEquals("广州", WeatherShareInfoManager.getCityName(ctx));
		assertTrue(cityChanged());
		// The old city's mark is cleared in the same grid without reopening the screen.
		assertEquals(0, a.mItems.get(find(grid, "上海")).mStatus);

		a.findViewById(R.id.btn_ok).performClick();
		// btn_ok on the quick list leads on to the province list.
		assertEquals(ProviceSelectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	/** Opens the province list, taps the province and waits for its cities. */
	static ProviceCitySelectActivity openProvince(String name) throws Exception {
		ProviceSelectActivity p = Robolectric.buildActivity(ProviceSelectActivity.class).setup().get();
		GridView provinces = (GridView) p.findViewById(R.id.com_listview);
		assertEquals(31, provinces.getAdapter().getCount());
		tap(provinces, find(provinces, name));
		Intent open = shadowOf(p).getNextStartedActivity();
		ProviceCitySelectActivity a = Robolectric.buildActivity(ProviceCitySelectActivity.class, open).setup().get();
		waitLoaded(a);
		return a;
	}

	@Test
	public void aCityFromAProvinceBecomesTheHomeScreensCity() throws Exception {
		WeatherShareInfoManager.setLastUpdateTime(ctx, DayInfo.getInfo().timeCount);
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		ProviceCitySelectActivity a = openProvince("山东");
		GridView grid = (GridView) a.findViewById(R.id.com_listview);
		// Clearing the recorded addresses first means the contains check proves the new city's
		// page was asked for after the tap.
		WeatherPages.asked.clear();
		tap(grid, find(grid, "青岛"));
		assertEquals("qingdao", WeatherShareInfoManager.getCityCode(ctx));
		assertEquals("ASD/qingdao", WeatherShareInfoManager.getCityCode1(ctx));
		assertEquals("101120201", WeatherShareInfoManager.getCityCode2(ctx));
		// The saved province code is 18, the same id used to reopen this province in the caching
		// test.
		assertEquals(18, WeatherShareInfoManager.getProviceCode(ctx));
		assertTrue(cityChanged());

		// Idling delivers the broadcast to the home screen, and waitRefreshed then waits for its
		// reload before its city button is read.
		shadowOf(Looper.getMainLooper()).idle();
		MainActivityTest.waitRefreshed(home);
		assertTrue(WeatherPages.asked.contains("http://www.haotq.com/d7_qingdao.html"));
		assertEquals("青岛", ((TextView) home.findViewById(R.id.btn_set)).getText().toString());
	}

	@Test
	public void aProvincesCitiesAreCachedForTheNextVisit() throws Exception {
		ProviceCitySelectActivity a = openProvince("山东");
		assertEquals(2, a.mItems.size());
		// On the first, loading visit btn_ok is hidden. On the cached visit below it is shown.
		assertEquals(View.GONE, a.findViewById(R.id.btn_ok).getVisibility());
		WeatherShareInfoManager.setCityCode(ctx, "qingdao");

		// Reopens the same province by id without the province screen. The rows appear at once
		// from the cache, with the saved city marked.
		Intent open = new Intent(ctx, ProviceCitySelectActivity.class).putExtra(ProviceCitySelectActivity.key_id, 18);
		ProviceCitySelectActivity again = Robolectric.buildActivity(ProviceCitySelectActivity.class, open).setup().get();
		GridView cached = (GridView) again.findViewById(R.id.com_listview);
		assertEquals(2, cached.getAdapter().getCount());
		assertEquals(1, again.mItems.get(find(cached, "青岛")).mStatus);
		assertEquals(View.VISIBLE, again.findViewById(R.id.btn_ok).getVisibility());

		// A reload changes the grid's rows only on the UI thread, where the grid is told of it.
		Object shown = cached.getAdapter().getItem(0);
		again.findViewById(R.id.btn_ok).performClick();
		Thread.sleep(1000);
		// The one-second sleep lets the reload's worker finish. assertSame fails if the worker had
		// already replaced what the adapter reads.
		assertSame(shown, cached.getAdapter().getItem(0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, cached.getAdapter().getCount());
		assertEquals(1, again.mItems.get(find(cached, "青岛")).mStatus);
	}

	@Test
	public void anUnknownProvinceGivesTheFailureDialog() throws Exception {
		// Id 32 yields no cities, so loading ends in the failure dialog. Its positive button then
		// finishes the activity.
		Intent open = new Intent(ctx, ProviceCitySelectActivity.class).putExtra(ProviceCitySelectActivity.key_id, 32);
		ProviceCitySelectActivity a = Robolectric.buildActivity(ProviceCitySelectActivity.class, open).setup().get();
		waitLoaded(a);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("加载城市数据失败", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(a.isFinishing());
	}
}

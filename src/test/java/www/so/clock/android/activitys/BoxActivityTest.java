/*
 * Checks the tools screen. Opened with a "type" extra of 1, it lists six tools with set titles and
 * icons, a tap on each starts that tool's activity, and the ad view and back button are gone.
 * Opened without the extra, its back button finishes the screen.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import www.android.soweather.R;
import www.so.clock.android.account.AccountMainActivity;
import www.so.clock.android.blog.BlogListActivity;
import www.so.clock.android.book.ZolMainActivity;
import www.so.clock.android.data.model.SetModel;
import www.so.clock.android.weather.MoreDayWeatherActivty;

@RunWith(RobolectricTestRunner.class)
public class BoxActivityTest {

	/**
	 * The intent carries the extras the screen reads; setup takes the screen through create, start
	 * and resume.
	 */
	private BoxActivity open(Intent it) {
		return Robolectric.buildActivity(BoxActivity.class, it).setup().get();
	}

	@Test
	public void listsTheToolsAndATapOpensEach() {
		BoxActivity box = open(new Intent().putExtra("type", 1));
		ListView lv = (ListView) box.findViewById(R.id.com_lv);
		String[] titles = { "记账本", "记事本", "笑话", "扫一扫", "天气预报", "品牌" };
		// The last tool's expected icon id is 0.
		int[] icons = { R.drawable.ic_account, R.drawable.ic_jishiben, R.drawable.tabjoke, R.drawable.ic_scan, R.drawable.ic_soweather, 0 };
		Class<?>[] screens = { AccountMainActivity.class, BlogListActivity.class, ZolMainActivity.class,
				CameraPreviewActivity.class, MoreDayWeatherActivty.class, PinPaiActivity.class };
		assertEquals(screens.length, lv.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			SetModel item = (SetModel) lv.getAdapter().getItem(i);
			assertEquals(titles[i], item.mTitle);
			assertEquals(icons[i], item.mImgId);
			// Taking the next started activity also removes it from the queue, so each pass sees
			// only the start caused by its own tap.
			shadowOf(lv).performItemClick(i);
			assertEquals(screens[i].getName(), shadowOf(box).getNextStartedActivity().getComponent().getClassName());
		}
		assertEquals(View.GONE, box.findViewById(R.id.ad_view).getVisibility());
	}

	@Test
	public void backButtonHiddenOnlyInTheTab() {
		// With type 1 the back button is gone. With no extra it is present, and pressing it must
		// finish the screen.
		assertEquals(View.GONE, open(new Intent().putExtra("type", 1)).findViewById(R.id.btn_cancel).getVisibility());
		BoxActivity box = open(new Intent());
		box.findViewById(R.id.btn_cancel).performClick();
		assertEquals(true, box.isFinishing());
	}
}

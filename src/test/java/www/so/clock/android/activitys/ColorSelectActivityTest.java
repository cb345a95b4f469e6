/*
 * Checks the colour-style grid. Tapping a swatch stores its style number, finishes the picker and
 * broadcasts a colour-change action. After that, newly built screens and screens that resume paint
 * their title bars from the new style. The second test shows an open tab bar recolouring its tab
 * buttons once the main looper delivers the change.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import www.android.soweather.R;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.config.SysColorManager;

@RunWith(RobolectricTestRunner.class)
public class ColorSelectActivityTest {

	/**
	 * The title layout's background must be a ColorDrawable; any other drawable makes the cast
	 * fail.
	 */
	private static int titleBg(android.app.Activity a) {
		return ((ColorDrawable) a.findViewById(R.id.title_layout).getBackground()).getColor();
	}

	@Test
	public void swatchTapStoresTheStyleAndLaterScreensTakeIt() {
		Application app = RuntimeEnvironment.getApplication();
		// The controller is kept so the screen can later be paused and resumed, not rebuilt.
		ActivityController<HelpActivity> help = Robolectric.buildActivity(HelpActivity.class).setup();
		int before = titleBg(help.get());

		ColorSelectActivity activity = Robolectric.buildActivity(ColorSelectActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.com_lv);
		assertEquals(20, grid.getAdapter().getCount());
		// the 11th swatch is style 11, painted with its tab colour
		View cell = grid.getAdapter().getView(10, null, grid);
		// Builds the cell outside of layout so its swatch colour can be read directly.
		// getColor(app, 11, 3) is the colour style 11's swatch must show.
		assertEquals(SysColorManager.getColor(app, 11, 3),
				((ColorDrawable) cell.findViewById(R.id.item_img).getBackground()).getColor());

		grid.performItemClick(cell, 10, 10);

		assertEquals(11, ShareInfoManager.getColorType(app));
		assertTrue(activity.isFinishing());
		// The colour change is the first broadcast sent since the application was set up.
		assertEquals("com.so.clock.android.config.SysColorManager.colorChanged",
				Shadows.shadowOf(app).getBroadcastIntents().get(0).getAction());
		int after = titleBg(Robolectric.buildActivity(OperatorActivity.class).setup().get());
		assertEquals(SysColorManager.getColor(app, 11, 2), after);
		assertNotEquals(before, after);
		// the 更多 screen, open all along, takes it when it resumes
		assertEquals(after, titleBg(help.pause().resume().get()));
	}

	@Test
	public void openTabBarRecoloursWithStyleThreeMarkingTheSelectedTab() {
		Application app = RuntimeEnvironment.getApplication();
		// The tab bar is opened with no active network.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		TabBarActivity tabs = Robolectric.buildActivity(TabBarActivity.class).setup().get();

		ColorSelectActivity activity = Robolectric.buildActivity(ColorSelectActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.com_lv);
		grid.performItemClick(null, 3, 3);
		// Idling lets the posted broadcast reach the tab bar before its colours are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, ShareInfoManager.getColorType(app));
		// With style 3, the first tab and the second tab get different colours, which marks the
		// first tab as selected.
		assertEquals(Color.rgb(10, 172, 164), ((ColorDrawable) tabs.findViewById(R.id.btn_tag0).getBackground()).getColor());
		assertEquals(Color.rgb(91, 76, 97), ((ColorDrawable) tabs.findViewById(R.id.btn_tag1).getBackground()).getColor());
	}
}

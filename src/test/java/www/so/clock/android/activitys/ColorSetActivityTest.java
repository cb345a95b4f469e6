/*
 * Covers the own-colour screen and the RGB wheel picker it opens. Opening ColorSetActivity copies
 * the current style into the ten own-style slots and switches to style 10. Its title-bar button
 * starts ColorSelectExActivity for a result, and the test builds that picker itself from the
 * captured intent. Dragging a wheel changes its channel and the preview swatch. OK returns result
 * code 1 with r and g extras, which the test hands back through receiveResult so the set screen
 * stores slot 1 and repaints. Cancel leaves the slot unchanged, and the wheels wrap past 0 and
 * 255.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import www.android.soweather.R;
import www.so.clock.android.config.ShareInfoManager;
import www.so.clock.android.config.SysColorManager;
import www.so.util.view.wheel.WheelView;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ColorSetActivityTest {

	private static int bg(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	/**
	 * Sends a down, move and up at x 10, starting at y 100 and moved by dy, within 100 ms of one
	 * down time.
	 */
	private static void drag(View v, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 100 + dy, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
	}

	/** Opens the wheel picker from the title-bar button, as the own-style screen does. */
	private Intent openPicker(ColorSetActivity set) {
		// The started intent is only recorded; the test builds the picker from it itself.
		set.findViewById(R.id.btn_color_titlebg).performClick();
		ShadowActivity.IntentForResult started = shadowOf(set).getNextStartedActivityForResult();
		assertEquals(ColorSelectExActivity.class.getName(), started.intent.getComponent().getClassName());
		// Request code 1 must be used again in receiveResult below.
		assertEquals(1, started.requestCode);
		return started.intent;
	}

	@Test
	public void wheelColourIsStoredAndTheScreenRepaints() {
		Application app = RuntimeEnvironment.getApplication();
		ColorSetActivity set = Robolectric.buildActivity(ColorSetActivity.class).setup().get();
		// the first visit copies the current style into the ten slots and switches to the own style
		assertEquals(10, ShareInfoManager.getColorType(app));
		// The colour for style 0, index 2, which the first visit copied into slot 1.
		int seeded = SysColorManager.getColor(app, 0, 2);
		assertEquals(seeded, ShareInfoManager.getColor(app, 1));
		assertEquals(seeded, bg(set.findViewById(R.id.btn_color_titlebg)));

		Intent it = openPicker(set);
		ColorSelectExActivity ex = Robolectric.buildActivity(ColorSelectExActivity.class, it).setup().get();
		WheelView r = (WheelView) ex.findViewById(R.id.color_r);
		WheelView g = (WheelView) ex.findViewById(R.id.color_g);
		// Each wheel's current item equals its channel value, so the wheels open on the seeded
		// colour.
		assertEquals(Color.red(seeded), r.getCurrentItem());
		assertEquals(Color.green(seeded), g.getCurrentItem());

		drag(r, 300); // dragging down brings lower values to the centre
		// A negative dy drags up and raises the value.
		drag(g, -300);
		int red = r.getCurrentItem();
		int green = g.getCurrentItem();
		assertTrue(red < Color.red(seeded));
		assertTrue(green > Color.green(seeded));
		// Blue is not touched, so it keeps the seeded value.
		int chosen = Color.rgb(red, green, Color.blue(seeded));
		assertEquals(chosen, bg(ex.findViewById(R.id.btn_color)));

		ex.findViewById(R.id.btn_ok).performClick();
		// The result code is 1, not Activity.RESULT_OK, and the set screen must accept exactly
		// this code.
		assertEquals(1, shadowOf(ex).getResultCode());
		Intent data = shadowOf(ex).getResultIntent();
		assertEquals(red, data.getIntExtra("r", -1));
		assertEquals(green, data.getIntExtra("g", -1));

		// Hands the picker's result to the set screen, as the framework would when the picker
		// closes.
		shadowOf(set).receiveResult(it, 1, data);
		assertEquals(chosen, ShareInfoManager.getColor(app, 1));
		assertEquals(chosen, bg(set.findViewById(R.id.btn_color_titlebg)));
		assertEquals(chosen, bg(set.findViewById(R.id.title_layout)));
		// a screen opened later has the own title colour too
		assertEquals(chosen, bg(Robolectric.buildActivity(OperatorActivity.class).setup().get()
				.findViewById(R.id.title_layout)));
	}

	@Test
	public void cancelKeepsTheColour() {
		Application app = RuntimeEnvironment.getApplication();
		ColorSetActivity set = Robolectric.buildActivity(ColorSetActivity.class).setup().get();
		int stored = ShareInfoManager.getColor(app, 1);
		Intent it = openPicker(set);
		ColorSelectExActivity ex = Robolectric.buildActivity(ColorSelectExActivity.class, it).setup().get();
		// Changes blue in the picker only; nothing is stored until OK.
		drag(ex.findViewById(R.id.color_b), 300);
		ex.findViewById(R.id.btn_cancel).performClick();
		assertTrue(ex.isFinishing());
		// Passes back whatever cancel produced, so the check holds for any code or data that
		// cancel sets.
		shadowOf(set).receiveResult(it, shadowOf(ex).getResultCode(), shadowOf(ex).getResultIntent());
		assertEquals(stored, ShareInfoManager.getColor(app, 1));
	}

	@Test
	public void cyclicWheelRunsOnPastTheEnds() {
		// Red at the bottom end and green at the top end, so a drag in the right direction must
		// wrap around.
		Intent it = new Intent().putExtra("r", 0).putExtra("g", 255).putExtra("b", 7);
		ColorSelectExActivity ex = Robolectric.buildActivity(ColorSelectExActivity.class, it).setup().get();
		WheelView r = (WheelView) ex.findViewById(R.id.color_r);
		WheelView g = (WheelView) ex.findViewById(R.id.color_g);
		drag(r, 300);
		// Dragging red down from 0 wraps to high values instead of stopping at 0; green dragged up
		// from 255 wraps to low values.
		assertTrue(r.getCurrentItem() > 200);
		drag(g, -300);
		assertTrue(g.getCurrentItem() < 50);
		assertEquals(Color.rgb(r.getCurrentItem(), g.getCurrentItem(), 7), bg(ex.findViewById(R.id.btn_color)));
	}
}

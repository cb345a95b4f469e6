/*
 * Starts the app as the platform would and dumps what it shows. The tab bar activity is set up and
 * the chosen tab's button is clicked. The activity named in that tab's content Intent is then
 * built with the Intent itself. After roughly five seconds of idling for background replies, each
 * screen's decor view is measured at display size, drawn into a bitmap saved as PNG, and walked by
 * print to list its visible texts.
 */
package www.so.clock.android.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import www.android.soweather.R;
import www.so.testutil.Stub;

/**
 * The start command (not a test: surefire's default names leave it out). Starts the app as
 * Android would: TabBarActivity, then the content Intent of the tab chosen with -Dtab=N (0-4,
 * default 0), which Robolectric's TabHost does not start itself. Prints each screen's texts and
 * writes each as a PNG to screens/ in the build directory. The outside servers are the stub.
 *
 *   mvn test -Dtest=StartApp -Dtab=1
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * Indexed directly by the tab property, so a value outside 0–4 throws
	 * ArrayIndexOutOfBoundsException before anything is drawn.
	 */
	private static final int[] buttons = { R.id.btn_tag0, R.id.btn_tag1, R.id.btn_tag2, R.id.btn_tag3, R.id.btn_tag4 };

	@Test
	public void start() throws Exception {
		Stub.start();
		// Integer.getInteger reads the system property and falls back to 0 when it is missing or
		// not a number.
		int tab = Integer.getInteger("tab", 0);
		TabBarActivity bar = Robolectric.buildActivity(TabBarActivity.class).setup().get();
		bar.findViewById(buttons[tab]).performClick();
		TabHost host = (TabHost) bar.findViewById(android.R.id.tabhost);
		Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		// Building the activity with the tab's own Intent passes its extras through, such as the
		// type extra on tab 3.
		Activity screen = Robolectric.buildActivity(
				Class.forName(content.getComponent().getClassName()).asSubclass(Activity.class), content).setup().get();
		// let the screens' background work (through the stub) come back
		for (int i = 0; i < 50; i++) {
			// 50 rounds of 100 ms give background threads about five seconds to reply. Each idle
			// then runs whatever they posted to the main thread.
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// robolectric.properties lies at the root of the test classes directory, so two
		// getParentFile calls reach the build directory, where screens is created.
		File dir = new File(new File(StartApp.class.getResource("/robolectric.properties").toURI()).getParentFile().getParentFile(), "screens");
		dir.mkdirs();
		show(bar, new File(dir, "tabbar.png"));
		show(screen, new File(dir, "tab" + tab + ".png"));
	}

	private static void show(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		// Measuring and laying out at exactly the display size gives every view a size before
		// drawing, independent of any earlier layout pass.
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + " -> " + png);
		print(root);
	}

	// texts top to bottom; a row of plain texts (such as a calendar week) on one line
	private static void print(View v) {
		// Both GONE and INVISIBLE views are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			if (((TextView) v).getText().length() > 0) {
				System.out.println(((TextView) v).getText());
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			StringBuilder row = new StringBuilder();
			for (int i = 0; i < group.getChildCount(); i++) {
				// A row is printed only for a horizontal LinearLayout whose children are all
				// TextViews that are not Buttons. Any other child, or any other kind of group,
				// abandons the row and falls back to recursing.
				if (!(group.getChildAt(i) instanceof TextView) || group.getChildAt(i) instanceof Button
						|| !(group instanceof LinearLayout) || ((LinearLayout) group).getOrientation() != LinearLayout.HORIZONTAL) {
					row = null;
					break;
				}
				row.append(((TextView) group.getChildAt(i)).getText()).append('\t');
			}
			// A single-child group is not printed as a row, so its one text goes out on its own
			// line through the recursion. A horizontal layout of seven day labels, by contrast,
			// prints as one tab-separated line.
			if (row != null && group.getChildCount() > 1) {
				System.out.println(row);
				return;
			}
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}

/*
 * Builds the about screen and checks the exact text of its version line, and that the cancel
 * button finishes the activity.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import www.android.soweather.R;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	@Test
	public void showsTheVersionAndCancelCloses() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The expected text includes the label, so a change to the label fails here as well as a
		// change to the version.
		assertEquals("版本号:40", ((TextView) activity.findViewById(R.id.txt_ver)).getText().toString());
		activity.findViewById(R.id.btn_cancel).performClick();
		assertTrue(activity.isFinishing());
	}
}

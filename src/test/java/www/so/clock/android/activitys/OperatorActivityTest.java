/*
 * Drives the calculator screen by clicking its buttons by resource id and reading the expression
 * field after each sequence. One activity is built before each test and kept for the whole test,
 * so later press calls continue from the display that earlier calls left.
 */
package www.so.clock.android.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import www.android.soweather.R;

@RunWith(RobolectricTestRunner.class)
public class OperatorActivityTest {

	private OperatorActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(OperatorActivity.class).setup().get();
	}

	/**
	 * Clicks the buttons in order and returns the field's text after the last click, not after
	 * each one.
	 */
	private String press(int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
		return ((EditText) activity.findViewById(R.id.textView1)).getText().toString();
	}

	@Test
	public void multiplicationBeforeAddition() {
		// Read as 2 + 3 × 4 with button4 as the digit 4. Evaluating strictly left to right would
		// give 20, so the expected 14.0 shows that multiplication binds first.
		assertEquals("14.0", press(R.id.button2, R.id.button01, R.id.button3, R.id.button03, R.id.button4, R.id.button05));
	}

	@Test
	public void rootAndSquareApplyToTheResult() {
		// Both 9 → √ = 3.0 and then ² = 9.0, ² = 81.0 act on the shown result, with no new operand
		// typed.
		assertEquals("3.0", press(R.id.button9, R.id.kaifang));
		assertEquals("9.0", press(R.id.pingfang));
		assertEquals("81.0", press(R.id.pingfang));
	}

	@Test
	public void operatorsCannotFollowEachOther() {
		// After "2+", the two further operator presses are ignored rather than swapped in, so the
		// display stays "2+".
		assertEquals("2+", press(R.id.button2, R.id.button01, R.id.button03, R.id.button02));
	}

	@Test
	public void backspaceAndClear() {
		// buttonc removes only the last character ("12+" becomes "12"), while buttonce later
		// empties the whole field.
		assertEquals("12", press(R.id.button1, R.id.button2, R.id.button01, R.id.buttonc));
		assertEquals("12*3", press(R.id.button03, R.id.button3));
		assertEquals("", press(R.id.buttonce));
	}

	@Test
	public void divisionTruncatesToTwoDecimals() {
		// 10 ÷ 3 is shown with exactly two decimals: "3.33".
		assertEquals("3.33", press(R.id.button1, R.id.button0, R.id.button04, R.id.button3, R.id.button05));
	}

	@Test
	public void largeAndSmallResultsShowPlainDigits() {
		// 5000 × 5000 is shown as "25000000", 1 ÷ 8000 = 0.000125 collapses to "0.00", and 4000²
		// is shown as "16000000", all without exponent notation.
		assertEquals("25000000", press(R.id.button5, R.id.button0, R.id.button0, R.id.button0, R.id.button03,
				R.id.button5, R.id.button0, R.id.button0, R.id.button0, R.id.button05));
		assertEquals("0.00", press(R.id.buttonce, R.id.button1, R.id.button04, R.id.button8, R.id.button0, R.id.button0,
				R.id.button0, R.id.button05));
		assertEquals("16000000", press(R.id.buttonce, R.id.button4, R.id.button0, R.id.button0, R.id.button0, R.id.pingfang));
	}
}

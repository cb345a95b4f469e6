/*
 * Checks CalendarActivity's month grid against java.util.Calendar. Each cell is looked up by the
 * name tv_month_row_col, days are placed in Sunday-first weeks, the up and next buttons step one
 * month, and tapping a day opens BlogEditActivity for that date. The activity is rebuilt before
 * each test, so every test starts at the current month.
 */
package www.so.clock.android.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import www.android.soweather.R;
import www.so.clock.android.blog.BlogEditActivity;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

	private CalendarActivity activity;

	@Before
	public void open() {
		activity = Robolectric.buildActivity(CalendarActivity.class).setup().get();
	}

	private TextView cell(int row, int col) {
		// Cell ids are resolved by name at run time, so rows run 1 to 6 and columns 1 to 7. A name
		// outside that gives id 0, and findViewById then gives null.
		return (TextView) activity.findViewById(activity.getResources().getIdentifier(
				"tv_month_" + row + "_" + col, "id", activity.getPackageName()));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// Each day of the month sits in the row of its Sunday-first week and the column of its weekday
	// (7 = Sunday); every other cell is blank.
	private void assertMonth(Calendar month) {
		assertEquals(month.get(Calendar.YEAR) + "年", text(R.id.tv_year));
		assertEquals((month.get(Calendar.MONTH) + 1) + "月", text(R.id.month));
		Calendar c = (Calendar) month.clone();
		// A Sunday-first week with a one-day minimum first week makes WEEK_OF_MONTH the grid row.
		// For a month starting on a Saturday, the 1st is in row 1 and the 2nd in row 2.
		c.setFirstDayOfWeek(Calendar.SUNDAY);
		c.setMinimalDaysInFirstWeek(1);
		int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int d = 1; d <= days; d++) {
			c.set(Calendar.DAY_OF_MONTH, d);
			int wd = c.get(Calendar.DAY_OF_WEEK);
			// Columns run Monday 1 to Saturday 6, with Sunday 7. DAY_OF_WEEK counts Sunday as 1
			// and Monday as 2, so every day but Sunday maps to wd - 1.
			assertEquals("" + d, cell(c.get(Calendar.WEEK_OF_MONTH), wd == Calendar.SUNDAY ? 7 : wd - 1).getText().toString());
		}
		int filled = 0;
		for (int row = 1; row <= 6; row++) {
			for (int col = 1; col <= 7; col++) {
				filled += cell(row, col).getText().length() > 0 ? 1 : 0;
			}
		}
		// Counting filled cells over all 42 proves no cell outside the month holds text.
		assertEquals(days, filled);
	}

	@Test
	public void showsTheCurrentMonthSundayFirst() {
		assertMonth(Calendar.getInstance());
	}

	@Test
	public void buttonsStepAMonth() {
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		activity.findViewById(R.id.btn_next).performClick();
		month.add(Calendar.MONTH, 1);
		assertMonth(month);

		// back to February 2026, which starts on a Sunday and fills four rows exactly
		int steps = (month.get(Calendar.YEAR) - 2026) * 12 + month.get(Calendar.MONTH) - Calendar.FEBRUARY;
		for (int i = 0; i < Math.abs(steps); i++) {
			activity.findViewById(steps > 0 ? R.id.btn_up : R.id.btn_next).performClick();
		}
		assertEquals("2026年", text(R.id.tv_year));
		assertEquals("2月", text(R.id.month));
		// February 2026 begins on a Sunday, placed in row 1 column 7. The 28th is a Saturday that
		// ends row 4 in column 6, so row 5 stays blank.
		assertEquals("1", cell(1, 7).getText().toString());
		assertEquals("28", cell(4, 6).getText().toString());
		assertEquals("", cell(5, 7).getText().toString());
	}

	@Test
	public void dayTapOpensTheNotebookEditorForThatDate() {
		activity.findViewById(R.id.btn_up).performClick();
		Calendar month = Calendar.getInstance();
		month.set(Calendar.DAY_OF_MONTH, 1);
		month.add(Calendar.MONTH, -1);
		// the first cell of the second row always holds a day below 10
		TextView day = cell(2, 7);
		day.performClick();
		Intent it = shadowOf(activity).getNextStartedActivity();
		assertEquals(BlogEditActivity.class.getName(), it.getComponent().getClassName());
		assertEquals(1, it.getIntExtra(BlogEditActivity.key_from, 0));
		assertEquals(String.format("%d-%02d-0%s", month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day.getText()),
				it.getStringExtra(BlogEditActivity.key_date));

		// the last cell is never a day
		cell(6, 6).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}

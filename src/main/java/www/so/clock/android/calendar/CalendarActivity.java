/*
 * Keeps mMonth pinned to the first day of the shown month and redraws 42 day cells from it; the
 * arrow buttons shift it by a month and redraw. Any other button id is taken as a day cell, whose
 * text becomes the date passed to BlogEditActivity with key_from 1.
 */
package www.so.clock.android.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import www.android.soweather.R;
import www.so.clock.android.activitys.BaseActivity;
import www.so.clock.android.blog.BlogEditActivity;
import www.so.util.common.StringHelper;

/**
 * The calendar tab: the current month as a Sunday-first grid of six weeks, stepped a month back or
 * forward with btn_up / btn_next. A tap on a day opens the notebook editor for that date.
 */
public class CalendarActivity extends BaseActivity {
	// Each row holds its seven cells Sunday first (tv_month_<row>_7, then _1 to _6).
	private static final int[] rows = { R.id.row1, R.id.row2, R.id.row3, R.id.row4, R.id.row5, R.id.row6 };
	private Calendar mMonth;
	private TextView tv_year;
	private TextView tv_month;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendaractivity);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_month = (TextView) findViewById(R.id.month);
		mMonth = Calendar.getInstance();
		// Day 1 is fixed, so DAY_OF_WEEK gives the month's first weekday and adding months never
		// lands past a short month's end.
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
		showMonth();
	}

	private void showMonth() {
		tv_year.setText(mMonth.get(Calendar.YEAR) + "年");
		tv_month.setText((mMonth.get(Calendar.MONTH) + 1) + "月");
		// Blank cells before day 1: a month starting on Wednesday gives 4 - 1 = 3, so cells 0 to 2
		// stay empty.
		int first = mMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = mMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < 42; i++) {
			TextView cell = (TextView) ((LinearLayout) findViewById(rows[i / 7])).getChildAt(i % 7);
			// Cell i shows day i - first + 1; with first 3, cell 3 is day 1, and cells past the
			// month's last day are blank.
			int day = i - first + 1;
			cell.setText(day >= 1 && day <= days ? "" + day : "");
		}
	}

	public void btnClicked(View v) {
		if (v.getId() == R.id.btn_up) {
			mMonth.add(Calendar.MONTH, -1);
			showMonth();
		} else if (v.getId() == R.id.btn_next) {
			mMonth.add(Calendar.MONTH, 1);
			showMonth();
		} else {
			String day = ((TextView) v).getText().toString();
			// Blank padding cells carry no date and are ignored.
			if (day.length() == 0) {
				return;
			}
			Intent it = new Intent(this, BlogEditActivity.class);
			it.putExtra(BlogEditActivity.key_from, 1);
			// Year and month come from mMonth, the day from the tapped cell's text.
			it.putExtra(BlogEditActivity.key_date, mMonth.get(Calendar.YEAR) + "-"
					+ StringHelper.getTime(mMonth.get(Calendar.MONTH) + 1) + "-"
					+ StringHelper.getTime(StringHelper.StringToInt(day, 1)));
			startActivity(it);
		}
	}
}

/*
 * Reads the device clock, optionally shifted by an offset in milliseconds, through a default-zone
 * Calendar into public fields, and formats the date from them. The fields are set once by
 * getInfoEx and never refreshed, so each DayInfo is a fixed snapshot.
 */
package www.so.util.common;

import java.util.Calendar;

/**
 * A moment (now, or now plus an offset) split into its calendar fields; month is 0-based.
 */
public class DayInfo {

	public int year;
	public int month;
	public int day;
	public int hour;
	public int minite;
	/** Minutes since the epoch, for refresh intervals. */
	public int timeCount;

	public static DayInfo getInfo() {
		return getInfoEx(0);
	}

	public static DayInfo getInfoEx(long offsetMillis) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis() + offsetMillis);
		DayInfo info = new DayInfo();
		info.year = c.get(Calendar.YEAR);
		info.month = c.get(Calendar.MONTH);
		info.day = c.get(Calendar.DAY_OF_MONTH);
		info.hour = c.get(Calendar.HOUR_OF_DAY);
		info.minite = c.get(Calendar.MINUTE);
		// Milliseconds are divided by 60000 before the cast, truncating, which keeps the minute
		// count within int range.
		info.timeCount = (int) (c.getTimeInMillis() / 60000);
		return info;
	}

	/** yyyyMMdd */
	public String getDay() {
		return year + StringHelper.getTime(month + 1) + StringHelper.getTime(day);
	}

	public int getDayEx() {
		// Example: 5 March 2024 has month 2, so 2024*10000 + 3*100 + 5 = 20240305.
		return year * 10000 + (month + 1) * 100 + day;
	}

	/** yyyy-MM-dd */
	public String getDate() {
		return year + "-" + StringHelper.getTime(month + 1) + "-" + StringHelper.getTime(day);
	}
}

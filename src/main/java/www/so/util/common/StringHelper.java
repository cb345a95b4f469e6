/*
 * Small string helpers: integer parsing with a fallback, two-digit padding for dates, and a
 * decimal-number check.
 */
package www.so.util.common;

public class StringHelper {

	public static int StringToInt(String value, int defValue) {
		try {
			// Null, empty or fractional text such as "12.5" throws here and yields defValue.
			return Integer.parseInt(value);
		} catch (Exception e) {
			return defValue;
		}
	}

	/** Two digits, zero-padded: 5 gives "05". */
	public static String getTime(int value) {
		return value < 10 && value >= 0 ? "0" + value : "" + value;
	}

	/** True for a plain decimal number: digits, with an optional fraction. */
	public static boolean isCheckNum(String value) {
		return value != null && value.matches("[0-9]+(\\.[0-9]+)?");
	}
}

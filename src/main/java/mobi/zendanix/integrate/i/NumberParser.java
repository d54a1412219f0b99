package mobi.zendanix.integrate.i;

import android.text.TextUtils;

public class NumberParser {

	public static boolean isEmpty(String str) {
		return TextUtils.isEmpty(str);
	}

	/**
	 * Returns -1 for null, "" or text that is not a number, so callers can tell "not stored".
	 */
	public static int parseInt(String str) {
		if (isEmpty(str)) {
			return -1;
		}
		try {
			return Integer.parseInt(str.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}

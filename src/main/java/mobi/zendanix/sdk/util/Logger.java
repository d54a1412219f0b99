/*
 * Logs a throwable and its stack trace at error level under one fixed tag.
 */
package mobi.zendanix.sdk.util;

import android.util.Log;

public class Logger {

	private static final String TAG = "zendanix_sdk";

	public static void e(Throwable t) {
		Log.e(TAG, String.valueOf(t), t);
	}
}

package mobi.zendanix.integrate.i;

import android.util.Log;

public class Logger3 {

	public static void logInfo(String TAG) {
		Logger2.debug(TAG);
	}

	public static void logVerbose(String msg) {
		// Concatenating with "" means a null message is logged as the text "null".
		Log.v("sdk_debug", "" + msg);
	}
}

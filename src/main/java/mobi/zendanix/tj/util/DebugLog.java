/*
 * Writes debug output to the Android log at verbose level under one tag, and most methods stay
 * silent unless the static debugEnabled flag is set.
 */
package mobi.zendanix.tj.util;

import android.util.Log;

/**
 * 调试信息
 *
 */

public class DebugLog {

    public static final String TAG = "zendanix_debug_tj";

    // 调试模式
    public static boolean debugEnabled = false;

    /**
     * 调试信息
     *
     * @param msg 调试信息
     */
    public static void debug(String msg) {
        if (debugEnabled) {
            Log.v(TAG, msg + "");
        }
    }

    public static void info(String msg) {
        // Unlike debug, this always logs; appending "" turns a null message into the text "null".
        Log.v(TAG, msg + "");
    }

    /**
     * 异常信息
     *
     * @param ex 异常
     */
    public static void logException(Exception ex) {
        if (debugEnabled) {
            ex.printStackTrace();
        }
    }

    public static void logIf(String msg, boolean isDebug) {
        if (isDebug && debugEnabled) {
            Log.v(TAG, msg + "");
        }
    }
}

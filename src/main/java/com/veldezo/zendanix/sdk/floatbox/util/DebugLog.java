/*
 * Writes verbose log lines under TAG only while FloatBoxConfig.debug is on, and drops null or
 * empty messages.
 */
package com.veldezo.zendanix.sdk.floatbox.util;

import android.text.TextUtils;
import android.util.Log;

import com.veldezo.zendanix.sdk.floatbox.FloatBoxConfig;

public class DebugLog {
    public static String TAG = "sdk_debug_box";
    public static void log(String msg){
        if(FloatBoxConfig.debug && !TextUtils.isEmpty(msg))
            Log.v(TAG, msg);
    }
}

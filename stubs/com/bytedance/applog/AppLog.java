package com.bytedance.applog;

import android.content.Context;

import org.json.JSONObject;

/**
 * STAND-IN for ByteDance's (Toutiao) AppLog SDK (not on Maven Central), with the members the
 * statistics' ToutiaoStats calls. Each call is printed on standard output, and through the
 * config's logger when one is set.
 */
public class AppLog {

    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        print("AppLog.init(" + initConfig + ")");
    }

    public static void setUserUniqueID(String id) {
        print("AppLog.setUserUniqueID(" + id + ")");
    }

    public static void onEventV3(String event, JSONObject params) {
        print("AppLog.onEventV3(" + event + ", " + params + ")");
    }

    public static void onResume(Context context) {
        print("AppLog.onResume()");
    }

    public static void onPause(Context context) {
        print("AppLog.onPause()");
    }

    static void print(String line) {
        System.out.println(line);
        if (config != null && config.logger != null) {
            config.logger.log(line, null);
        }
    }
}

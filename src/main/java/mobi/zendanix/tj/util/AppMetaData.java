/*
 * Reads the app's manifest meta-data as a string, int or long, and returns the caller's default
 * when the value is missing or unreadable; the int and long readers parse the string reader's
 * result.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 获取APP中META信息
 *
 */

public class AppMetaData {

    public static String getMetaDataString(Context context, String key, String defaultValue) {
        try {
            String ret = defaultValue;
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                // GET_META_DATA is needed for metaData to be filled in; an unknown package name
                // throws, and the catch returns the default.
                ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null) {
                    Bundle metaData = appInfo.metaData;
                    if (metaData != null) {
                        Object value = metaData.get(key);
                        if (value != null) {
                            // Any stored type becomes text, so an integer entry of 42 becomes
                            // "42".
                            ret = String.valueOf(value);
                        }
                    }
                }
            }
            return ret;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getMetaDataInt(Context context, String key, int defaultValue) {
        try {
            String value = getMetaDataString(context, key, String.valueOf(defaultValue));
            // A missing key returns the default as text, which parses back to the same number;
            // text such as "abc" throws and also yields the default.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static long getMetaDataLong(Context context, String key, long defaultValue) {
        try {
            String value = getMetaDataString(context, key, String.valueOf(defaultValue));
            return Long.parseLong(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}

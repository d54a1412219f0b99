package com.baidu.mobads.action;

import android.content.Context;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * STAND-IN for Baidu's conversion-tracking SDK (BaiduAction, not on Maven Central), with the
 * members the statistics' BaiduStats calls. Each call is printed on standard output.
 */
public class BaiduAction {

    /**
     * The context is ignored and no state is kept, unlike the real init, which sets up the SDK for
     * later logAction calls.
     */
    public static void init(Context context, long siteId, String secretKey) {
        System.out.println("BaiduAction.init(" + siteId + ", " + secretKey + ")");
    }

    public static void setActivateInterval(Context context, int days) {
        System.out.println("BaiduAction.setActivateInterval(" + days + ")");
    }

    public static void setPrintLog(boolean print) {
        System.out.println("BaiduAction.setPrintLog(" + print + ")");
    }

    public static void setPrivacyStatus(int status) {
        System.out.println("BaiduAction.setPrivacyStatus(" + status + ")");
    }

    public static void logAction(String type) {
        System.out.println("BaiduAction.logAction(" + type + ")");
    }

    public static void logAction(String type, JSONObject params) {
        System.out.println("BaiduAction.logAction(" + type + ", " + params + ")");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        System.out.println("BaiduAction.onRequestPermissionsResult(" + requestCode + ", "
                + Arrays.toString(permissions) + ", " + Arrays.toString(results) + ")");
    }
}

package com.qq.gdt.action;

import android.content.Context;

import org.json.JSONObject;

/**
 * STAND-IN for Tencent's GDT user-action SDK (GDTAction, not on Maven Central), with the members
 * the statistics' GdtStats calls. Each call is printed on standard output.
 */
public class GDTAction {

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        System.out.println("GDTAction.init(" + userActionSetId + ", " + appSecretKey + ")");
    }

    public static void logAction(String type) {
        System.out.println("GDTAction.logAction(" + type + ")");
    }

    public static void logAction(String type, JSONObject params) {
        System.out.println("GDTAction.logAction(" + type + ", " + params + ")");
    }
}

package com.bytedance.applog;

/**
 * STAND-IN for AppLog's game events (GameReportHelper, not on Maven Central), with the members
 * ToutiaoStats calls. Each call is printed as AppLog prints.
 */
public class GameReportHelper {

    public static void onEventRegister(String method, boolean success) {
        AppLog.print("GameReportHelper.onEventRegister(" + method + ", " + success + ")");
    }

    /**
     * Nothing is reported; it only prints through AppLog.print, where the real helper sends the
     * event through AppLog.
     */
    public static void onEventPurchase(String type, String name, String id, int number, String channel,
                                       String currency, boolean success, int amount) {
        AppLog.print("GameReportHelper.onEventPurchase(" + type + ", " + name + ", " + id + ", " + number
                + ", " + channel + ", " + currency + ", " + success + ", " + amount + ")");
    }

    public static void onEventCreateGameRole(String roleId) {
        AppLog.print("GameReportHelper.onEventCreateGameRole(" + roleId + ")");
    }

    public static void onEventLogin(String method, boolean success) {
        AppLog.print("GameReportHelper.onEventLogin(" + method + ", " + success + ")");
    }

    public static void onEventUpdateLevel(int level) {
        AppLog.print("GameReportHelper.onEventUpdateLevel(" + level + ")");
    }
}

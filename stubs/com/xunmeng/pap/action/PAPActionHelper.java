package com.xunmeng.pap.action;

/**
 * STAND-IN for Pinduoduo's ad-action events (PAPActionHelper, not on Maven Central), with the
 * members the statistics' PddStats calls. Each call is printed on standard output.
 */
public class PAPActionHelper {

    public static void onEventRegister(int type, boolean success) {
        System.out.println("PAPActionHelper.onEventRegister(" + type + ", " + success + ")");
    }

    public static void onEventOrderWay(int type, long amount, boolean success) {
        System.out.println("PAPActionHelper.onEventOrderWay(" + type + ", " + amount + ", " + success + ")");
    }
}

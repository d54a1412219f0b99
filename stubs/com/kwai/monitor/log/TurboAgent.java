package com.kwai.monitor.log;

/**
 * STAND-IN for Kuaishou's conversion SDK (TurboAgent, not on Maven Central), with the members the
 * statistics' KuaishouStats calls. Each call is printed on standard output.
 */
public class TurboAgent {

    public static void init(TurboConfig config) {
        System.out.println("TurboAgent.init(" + config + ")");
    }

    public static void onAppActive() {
        System.out.println("TurboAgent.onAppActive()");
    }

    public static void onRegister() {
        System.out.println("TurboAgent.onRegister()");
    }

    public static void onPay(double money) {
        System.out.println("TurboAgent.onPay(" + money + ")");
    }

    public static void onNextDayStay() {
        System.out.println("TurboAgent.onNextDayStay()");
    }

    public static void onWeekStay() {
        System.out.println("TurboAgent.onWeekStay()");
    }
}

package com.gism.sdk;

/**
 * STAND-IN for UC's Gism attribution SDK (not on Maven Central), with the members the statistics'
 * UcStats calls. Each call is printed on standard output.
 */
public class GismSDK {

    public static void debug() {
        System.out.println("GismSDK.debug()");
    }

    public static void init(GismConfig config) {
        System.out.println("GismSDK.init(" + config + ")");
    }

    /** The event is what a GismEventBuilder built. */
    public static void onEvent(Object event) {
        System.out.println("GismSDK.onEvent(" + event + ")");
    }

    public static void onExitApp() {
        System.out.println("GismSDK.onExitApp()");
    }

    public static void onLaunchApp() {
        System.out.println("GismSDK.onLaunchApp()");
    }
}

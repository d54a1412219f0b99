package com.didi.virtualapk;

import android.content.Context;

/**
 * STAND-IN for VirtualAPK's plugin manager (com.didi.virtualapk:core, not on Maven Central), with
 * the members PrivacyPolicyActivity calls. This host loads no plugin APK, so getLoadedPlugin
 * answers null for every package and the policy links open with ACTION_VIEW.
 */
public class PluginManager {

    private static final PluginManager INSTANCE = new PluginManager();

    private PluginManager() {
    }

    public static PluginManager getInstance(Context base) {
        return INSTANCE;
    }

    /** The loaded plugin of that package, or null when it is not loaded (never, in this host). */
    public Object getLoadedPlugin(String packageName) {
        return null;
    }
}

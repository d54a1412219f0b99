package com.xunmeng.pap.action;

import android.content.Context;

/**
 * STAND-IN for Pinduoduo's ad-action SDK (PAPAction, not on Maven Central), with the member the
 * statistics' PddStats calls. The call is printed on standard output.
 */
public class PAPAction {

    public static void init(Context context, String appId, String appKey, boolean debug) {
        System.out.println("PAPAction.init(" + appId + ", " + appKey + ", " + debug + ")");
    }
}

package com.hio.sdk;

import android.content.Context;

import com.hio.sdk.common.modle.OaidSupport;

import java.util.HashMap;

/**
 * STAND-IN for the HIO attribution SDK (not on Maven Central), with the members the statistics'
 * HioStats calls. Each call is printed on standard output; init also prints whether the OAID is
 * supported, as the given OaidSupport answers.
 */
public class HIOSDK {

    private static final HIOSDK INSTANCE = new HIOSDK();

    public static HIOSDK getInstance() {
        return INSTANCE;
    }

    public void setShowToast(boolean show) {
        System.out.println("HIOSDK.setShowToast(" + show + ")");
    }

    public void setLogEnable(boolean enable) {
        System.out.println("HIOSDK.setLogEnable(" + enable + ")");
    }

    public void init(Context context, String appId, String sdkToken, OaidSupport oaidSupport) {
        System.out.println("HIOSDK.init(" + appId + ", " + sdkToken + ", oaid supported "
                + oaidSupport.isSupport() + ")");
    }

    public void setOAID(Context context, String oaid) {
        System.out.println("HIOSDK.setOAID(" + oaid + ")");
    }

    public void onEvent(String name, HashMap<String, Object> params) {
        System.out.println("HIOSDK.onEvent(" + name + ", " + params + ")");
    }
}

package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

/**
 * STAND-IN for the MSA OAID SDK's entry (com.bun.miitmdid, an .aar not on Maven Central), with
 * the member MiitHelper calls. No device vendor's identifier service runs here, so it answers
 * as the SDK does on an unsupported device: code 1008612, and no OAID reaches the listener.
 */
public class MdidSdkHelper {

    private static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        System.out.println("MdidSdkHelper.InitSdk(" + logEnabled + ") = " + INIT_ERROR_DEVICE_NOSUPPORT);
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}

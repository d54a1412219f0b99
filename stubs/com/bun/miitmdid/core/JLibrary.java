package com.bun.miitmdid.core;

import android.content.Context;

/**
 * STAND-IN for the MSA OAID SDK's loader (com.bun.miitmdid, an .aar not on Maven Central), with
 * the member MiitHelper calls. There is no native library to load here; the call is printed.
 */
public class JLibrary {

    public static void InitEntry(Context context) {
        System.out.println("JLibrary.InitEntry()");
    }
}

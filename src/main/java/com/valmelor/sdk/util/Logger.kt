/*
 * Debug logging that writes to Logcat only while ValmelorConfig.DEBUG is true; otherwise each call
 * does nothing.
 */
package com.valmelor.sdk.util

import android.util.Log
import com.valmelor.sdk.internal.ValmelorConfig

/**
 * SDK 日志，仅在 ValmelorConfig.DEBUG 时输出
 */
object Logger {
    fun debug(tag: String, msg: String) {
        if (ValmelorConfig.DEBUG) {
            Log.d(tag, msg)
        }
    }
}

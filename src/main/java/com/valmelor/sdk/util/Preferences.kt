/*
 * Reads and writes boolean flags in a private SharedPreferences file. Each call fetches the file
 * through the held application context, so that context must be set before first use.
 */
package com.valmelor.sdk.util

import android.content.Context
import android.content.SharedPreferences
import com.valmelor.sdk.internal.AppContextHolder

/**
 * The SDK's own flags, kept in the application's SharedPreferences file "valmelor_sdk".
 */
object Preferences {
    private const val FILE_NAME = "valmelor_sdk"

    private fun prefs(): SharedPreferences {
        return AppContextHolder.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
    }

    fun getBoolean(key: String, defValue: Boolean = false): Boolean {
        return prefs().getBoolean(key, defValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        // apply() writes to disk asynchronously, but getBoolean sees the new value immediately.
        prefs().edit().putBoolean(key, value).apply()
    }
}

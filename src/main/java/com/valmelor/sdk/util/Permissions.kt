package com.valmelor.sdk.util

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat

/**
 * True when every permission is granted, so also for none.
 */
fun hasPermissions(context: Context, vararg permissions: String): Boolean {
    return permissions.all {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
}

/**
 * True when some denied permission can no longer be asked for: the system shows no rationale for
 * it ("never ask again").
 */
fun neverAskAgain(activity: Activity, vararg permissions: String): Boolean {
    return permissions.any {
        ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
    }
}

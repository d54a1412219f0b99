/*
 * Picks one permission strategy in the constructor from the device API level and the app's target
 * SDK, starts it at once, and then forwards every Activity call to it. Because start runs during
 * construction, callbacks such as onFinished can fire before the caller holds the instance.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.content.Context
import android.os.Build
import com.valmelor.sdk.util.getTargetSdkVersion

internal class PermissionRequester(context: Context, onFinished: () -> Unit) {

    private val strategy: PermissionStrategy

    init {
        val sdk = Build.VERSION.SDK_INT
        val targetSdk = context.getTargetSdkVersion()

        strategy = when {
            // The R strategy applies only when both the device and the target are API 30 or
            // higher; e.g. an API 30 device with target 29 falls through to the Q strategy.
            sdk >= Build.VERSION_CODES.R && targetSdk >= Build.VERSION_CODES.R -> AndroidRPermissionStrategy(
                context,
                onFinished
            )
            sdk >= Build.VERSION_CODES.Q -> AndroidQPermissionStrategy(context, onFinished)
            else -> DefaultPermissionStrategy(context, onFinished)
        }

        strategy.start()
    }

    fun checkPermissions(activity: Activity) {
        strategy.checkPermissions(activity)
    }

    fun requestPermissions(activity: Activity) {
        strategy.requestPermissions(activity)
    }

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        strategy.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)
    }

}

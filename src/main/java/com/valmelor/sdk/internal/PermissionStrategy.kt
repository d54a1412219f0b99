/*
 * Contract for the per-API-level strategies: PermissionRequester forwards start, check, request
 * and result calls to one chosen implementation.
 */
package com.valmelor.sdk.internal

import android.app.Activity

internal interface PermissionStrategy {

    fun start()

    fun checkPermissions(activity: Activity)

    fun requestPermissions(activity: Activity)

    fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    )
}

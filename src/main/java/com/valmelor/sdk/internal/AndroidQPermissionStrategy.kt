/*
 * Supplies the storage read and write permissions as this strategy's list, leaving the inherited
 * BasePermissionRequester flow to request them.
 */
package com.valmelor.sdk.internal

import android.content.Context

internal class AndroidQPermissionStrategy(context: Context, onFinished: () -> Unit) :
    BasePermissionRequester(context, onFinished) {
    override fun getPermissions(): Array<String> {
        return arrayOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }
}

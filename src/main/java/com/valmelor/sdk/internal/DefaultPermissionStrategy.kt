package com.valmelor.sdk.internal

import android.content.Context

/**
 * Requests storage read and write and the phone state (the dialog's "存储空间" and "电话"). It is
 * used below API 29.
 */
internal class DefaultPermissionStrategy(context: Context, onFinished: () -> Unit) :
    BasePermissionRequester(context, onFinished) {
    override fun getPermissions(): Array<String> {
        return arrayOf(
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_PHONE_STATE
        )
    }
}

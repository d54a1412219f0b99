/*
 * Ends at once: start skips the inherited start and only calls onFinished, and the permission list
 * is empty.
 */
package com.valmelor.sdk.internal

import android.content.Context

internal class AndroidRPermissionStrategy(context: Context, onFinished: () -> Unit) :
    BasePermissionRequester(context, onFinished) {
    override fun start() {
        onFinished.invoke()
    }

    override fun getPermissions(): Array<String> {
        // 不申请权限
        return emptyArray()
    }

}

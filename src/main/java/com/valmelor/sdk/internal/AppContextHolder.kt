/*
 * Holds one process-wide Context; get throws IllegalStateException until set has been called, so
 * set must run during SDK initialization first.
 */
package com.valmelor.sdk.internal

import android.annotation.SuppressLint
import android.content.Context
import com.valmelor.sdk.proguard.holder.Holder

@SuppressLint("StaticFieldLeak")
object AppContextHolder : Holder<Context> {
    override fun set(provide: Context) {
        appContext = provide
    }

    override fun get(): Context {
        return appContext ?: throw IllegalStateException("请检查SDK是否正确初始化")
    }

    private var appContext: Context? = null
}

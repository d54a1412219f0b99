/*
 * Small device and app helpers: the device model, dp-to-pixel conversion using the held context's
 * density, the application's label and its target SDK.
 */
package com.valmelor.sdk.util

import android.content.Context
import android.os.Build
import com.valmelor.sdk.internal.AppContextHolder

/**
 * 设备型号
 */
val model: String
    get() = Build.MODEL

/**
 * dp 转 px，按应用的屏幕密度四舍五入
 */
fun getDp(value: Number): Int {
    val density = AppContextHolder.get().resources.displayMetrics.density
    // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at density
    // 2.75 gives 27.5 + 0.5, which truncates to 28.
    return (value.toFloat() * density + 0.5f).toInt()
}

/**
 * 应用名称（Manifest 中 application 的 label）
 */
fun getAppName(context: Context): String {
    return context.applicationInfo.loadLabel(context.packageManager).toString()
}

fun Context.getTargetSdkVersion(): Int {
    return applicationInfo.targetSdkVersion
}

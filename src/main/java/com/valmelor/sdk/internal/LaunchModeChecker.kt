/*
 * Warns when the app's launcher activity is not declared with the standard launch mode, by logging
 * and showing a long toast that names the activity.
 */
package com.valmelor.sdk.internal

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.util.Log
import android.widget.Toast

/**
 * 检测游戏启动页面的launchMode配置
 */
object LaunchModeChecker {
    private const val TAG = "KYGameSdk"

    fun checkLaunchMode(context: Context) {
        val pm = context.packageManager
        val launcherIntent = Intent(Intent.ACTION_MAIN).apply {
            `package` = context.packageName
            addCategory(Intent.CATEGORY_LAUNCHER)
        }
        // Returns quietly when the package has no launcher activity, so there is nothing to check.
        val resolveInfo = pm.resolveActivity(launcherIntent, 0) ?: return
        val targetActivity = resolveInfo.activityInfo

        // LAUNCH_MULTIPLE is the standard mode; singleTop, singleTask and singleInstance all
        // trigger the warning.
        if (targetActivity.launchMode != ActivityInfo.LAUNCH_MULTIPLE) {
            val errorMsg = "游戏启动页Activity(${targetActivity.name})launchMode设置错误，请将该值设置为standard。"
            Log.w(TAG, errorMsg)
            Toast.makeText(context,errorMsg,Toast.LENGTH_LONG).show();
        }
    }

}

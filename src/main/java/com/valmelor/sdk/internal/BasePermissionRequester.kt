/*
 * Drives the runtime permission requests made during SDK startup. start() finishes at once when
 * every permission from getPermissions() is granted, or when the user chose earlier to ignore
 * them. Otherwise requestPermissions() shows the privacy policy first, or asks the system directly
 * once consent is stored. onRequestPermissionsResult() then either finishes or shows a
 * PermissionDialog that asks again, opens app settings, or records a permanent refusal. The two
 * Preferences flags carry the shared state between these paths.
 */
package com.valmelor.sdk.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.ActivityCompat

import com.valmelor.sdk.util.Preferences
import com.valmelor.sdk.util.hasPermissions
import com.valmelor.sdk.util.neverAskAgain

import kotlin.system.exitProcess

/**
 * 权限请求基类
 */
abstract class BasePermissionRequester(
    @JvmField protected val context: Context,
    @JvmField protected val onFinished: () -> Unit
) : PermissionStrategy {

    /**
     * REQUEST_CODE is used for every system request made here. Once the denied-forever flag is
     * set, start() finishes and requestIfNeeded() does nothing on every later run.
     */
    companion object {
        internal const val REQUEST_CODE = 233
        private const val KEY_PERMISSIONS_DENIED_FOREVER = "PERMISSIONS_DENIED_FOR_EVER"
    }

    abstract fun getPermissions(): Array<String>

    private fun hasAllPermissions(): Boolean {
        return hasPermissions(context, *getPermissions())
    }

    private fun isDeniedForever(): Boolean {
        return Preferences.getBoolean(KEY_PERMISSIONS_DENIED_FOREVER, false)
    }

    /**
     * When permissions are missing and not permanently refused, this does nothing. The caller must
     * then call requestPermissions() and pass the result callback on before onFinished is reached.
     */
    override fun start() {
        if (hasAllPermissions() || isDeniedForever()) {
            onFinished()
        }
    }

    /**
     * Unlike requestPermissions(), this skips the privacy-policy check and goes straight to the
     * system prompt.
     */
    override fun checkPermissions(activity: Activity) {
        requestIfNeeded(activity)
    }

    private fun requestIfNeeded(activity: Activity) {
        if (isDeniedForever() || hasAllPermissions()) {
            return
        }
        ActivityCompat.requestPermissions(activity, getPermissions(), REQUEST_CODE)
    }

    override fun requestPermissions(activity: Activity) {
        // 已同意隐私政策时申请系统权限，否则先显示隐私政策
        if (Preferences.getBoolean(PrivacyPolicyActivity.KEY_AGREED_PRIVACY_POLICY)) {
            requestIfNeeded(activity)
        } else {
            PrivacyPolicyActivity.launch(activity)
        }
    }

    override fun onRequestPermissionsResult(
        activity: Activity,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Arriving here counts as consent, so the flag is stored even if the policy screen was
        // never shown. requestCode is not checked.
        if (!Preferences.getBoolean(PrivacyPolicyActivity.KEY_AGREED_PRIVACY_POLICY)) {
            Preferences.putBoolean(PrivacyPolicyActivity.KEY_AGREED_PRIVACY_POLICY, true)
        }

        // Rechecks the live grant state instead of reading grantResults, so onFinished runs only
        // when all permissions are granted.
        if (hasPermissions(activity, *getPermissions())) {
            onFinished()
        } else {
            // 传入是否可以继续请求的标志
            showRationale(activity, !neverAskAgain(activity, *getPermissions()))
        }
    }

    /**
     * canRequest picks the second button. It asks again (labelled 授权) while the system can still
     * show its prompt, and opens app settings (labelled 去设置) once it cannot.
     */
    private fun showRationale(activity: Activity, canRequest: Boolean) {
        val text = if (canRequest) "授权" else "去设置"
        val dialog = PermissionDialog(
            activity,
            text,
            {
                // 用户点击忽略时设置永久拒绝标志，允许继续游戏
                Preferences.putBoolean(KEY_PERMISSIONS_DENIED_FOREVER, true)
                onFinished()
            },
            {
                if (canRequest) {
                    // 再次请求权限
                    ActivityCompat.requestPermissions(activity, getPermissions(), REQUEST_CODE)
                } else {
                    // 去应用设置页面
                    openAppSettings(activity)
                }
            }
        )
        dialog.show()
    }

    /**
     * Opens this package's details page in system settings and then ends the process, so nothing
     * after this call runs. On API levels below 30 the activity is finished first.
     */
    private fun openAppSettings(activity: Activity) {
        val packageName = activity.packageName
        val uri = Uri.fromParts("package", packageName, null)
        val intent = Intent().apply {
            action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = uri
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        activity.startActivity(intent)
        
        // Android 11（API 30）以上，不需要调用 finish()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            activity.finish()
        }
        // 直接终止进程
        exitProcess(0)
    }
}

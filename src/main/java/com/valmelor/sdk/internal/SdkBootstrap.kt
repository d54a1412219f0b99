package com.valmelor.sdk.internal

import android.app.Activity
import com.valmelor.sdk.util.Logger

/**
 * The SDK's start on the game's main activity: the privacy policy first, then the permissions.
 * PrivacyPolicyActivity calls start() again once the policy is agreed.
 */
internal class SdkBootstrap private constructor() {

    companion object {
        private const val TAG = "KYGameSdk"
        private val instance = SdkBootstrap()

        fun getInstance(): SdkBootstrap {
            return instance
        }
    }

    private var activity: Activity? = null
    private var requester: PermissionRequester? = null

    fun attach(activity: Activity) {
        this.activity = activity
        requester = PermissionRequester(activity) {
            Logger.debug(TAG, "Permissions finished")
        }
        start()
    }

    /**
     * Shows the privacy policy while it is not agreed, otherwise asks for what is not granted.
     */
    fun start() {
        val current = activity ?: return
        requester?.requestPermissions(current)
    }

    /**
     * Only the answers to the requester's own request count; others (e.g. PermissionHelper's 9101)
     * are not its business.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val current = activity ?: return
        if (requestCode != BasePermissionRequester.REQUEST_CODE) {
            return
        }
        requester?.onRequestPermissionsResult(current, requestCode, permissions, grantResults)
    }

    fun detach() {
        activity = null
        requester = null
    }
}

package com.valmelor.sdk

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.valmelor.sdk.internal.AppContextHolder
import com.valmelor.sdk.internal.AsyncExecutor
import com.valmelor.sdk.internal.CrashReporter
import com.valmelor.sdk.internal.LaunchModeChecker
import com.valmelor.sdk.internal.SdkBootstrap
import com.valmelor.sdk.internal.ValmelorConfig
import com.valmelor.sdk.internal.http.ApiClient
import com.valmelor.sdk.util.Logger

/**
 * The channel SDK's entry. Sign-in, billing and role reports go to the channel's server on the IO
 * thread; every EventsReceiver callback comes back on the main thread.
 */
object KYGameSdk {
    private const val TAG = "KYGameSdk"

    private var eventsReceiver: EventsReceiver? = null

    @Volatile
    private var loggedUser: UserInfo? = null

    @JvmStatic
    fun attachBaseContext(base: Context) {
        AppContextHolder.set(base)
    }

    /**
     * Keeps the application context, checks the platform's meta-data (it throws when one is
     * missing) and installs the crash reporter, which also uploads the logs of earlier crashes.
     */
    @JvmStatic
    fun initialize(application: Application) {
        AppContextHolder.set(application)
        ValmelorConfig.getAppId(application)
        ValmelorConfig.getAppKey(application)
        CrashReporter.install(application)
    }

    @JvmStatic
    fun registerEventsReceiver(receiver: EventsReceiver) {
        eventsReceiver = receiver
    }

    /**
     * Runs the privacy policy and the permission requests on the game's main activity.
     */
    @JvmStatic
    fun onMainActivityCreate(activity: Activity) {
        LaunchModeChecker.checkLaunchMode(activity)
        SdkBootstrap.getInstance().attach(activity)
    }

    // The SDK has no work of its own on these callbacks.
    @JvmStatic
    fun onMainActivityResume() {
    }

    @JvmStatic
    fun onMainActivityRestart() {
    }

    @JvmStatic
    fun onMainActivityPause() {
    }

    @JvmStatic
    fun onMainActivityStop() {
    }

    @JvmStatic
    fun onMainActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    @JvmStatic
    fun onMainActivityNewIntent(intent: Intent?) {
    }

    @JvmStatic
    fun onMainActivityDestroy() {
        SdkBootstrap.getInstance().detach()
    }

    /**
     * The main activity's permission results, handed to the permission requester.
     */
    @JvmStatic
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        SdkBootstrap.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @JvmStatic
    fun getLoggedUser(): UserInfo? {
        return loggedUser
    }

    /**
     * Signs this device in with the channel's server: onLoginSuccess with the server's user, or
     * onLoginFailure when the server refuses or cannot be reached.
     */
    @JvmStatic
    fun launchLogin() {
        val context = AppContextHolder.get()
        val appId = ValmelorConfig.getAppId(context)
        val appKey = ValmelorConfig.getAppKey(context)
        val deviceId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        AsyncExecutor.runOnIoThread {
            val user = try {
                val result = ApiClient.getService().login(appId, appKey, deviceId).execute().body()
                if (result != null && result.code == 0) result.data else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            runOnMainThread {
                if (user != null) {
                    loggedUser = user
                    eventsReceiver?.onLoginSuccess(user)
                } else {
                    eventsReceiver?.onLoginFailure()
                }
            }
        }
    }

    @JvmStatic
    fun logout() {
        loggedUser = null
        eventsReceiver?.onLogout()
    }

    @JvmStatic
    fun reportRoleInfo(roleInfo: RoleInfo) {
        val appId = ValmelorConfig.getAppId(AppContextHolder.get())
        AsyncExecutor.runOnIoThread {
            try {
                val result = ApiClient.getService().reportRole(appId, roleInfo).execute().body()
                Logger.debug(TAG, "Report role: ${result?.code} ${result?.message}")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks the channel's billing for the order: onPaySuccess when it answers paid, otherwise
     * onPayFailure with the server's message.
     */
    @JvmStatic
    fun launchPay(request: PayRequest) {
        val appId = ValmelorConfig.getAppId(AppContextHolder.get())
        val userId = loggedUser?.userId ?: ""
        AsyncExecutor.runOnIoThread {
            val message = try {
                val result = ApiClient.getService().pay(appId, userId, request).execute().body()
                if (result != null && result.code == 0) null else result?.message ?: "no answer"
            } catch (e: Exception) {
                e.printStackTrace()
                e.toString()
            }
            runOnMainThread {
                if (message == null) {
                    eventsReceiver?.onPaySuccess()
                } else {
                    eventsReceiver?.onPayFailure(message)
                }
            }
        }
    }

    @JvmStatic
    fun handleExitGame() {
        eventsReceiver?.onExitGame()
    }

    private fun runOnMainThread(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}

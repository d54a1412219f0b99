package com.valmelor.sdk

/**
 * The game's callbacks for the SDK's results, called on the main thread.
 */
interface EventsReceiver {
    fun onLoginSuccess(userInfo: UserInfo)

    fun onLoginFailure()

    fun onRealnameAuthSuccess(age: Int)

    fun onLogout()

    fun onPayFailure(message: String)

    fun onPaySuccess()

    fun onExitGame()
}

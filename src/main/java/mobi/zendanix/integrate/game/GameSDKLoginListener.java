package mobi.zendanix.integrate.game;

/**
 * Result of a login: the verified user, a failure with its code, or a cancel.
 */
public interface GameSDKLoginListener {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(int code, String msg);

    void onLoginCancel();
}

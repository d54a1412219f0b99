package mobi.zendanix.integrate.game;

/**
 * Result of a logout.
 */
public interface GameSDKLogoutListener {
    void onLogoutSuccess();

    void onLogoutFailed(int code, String msg);
}

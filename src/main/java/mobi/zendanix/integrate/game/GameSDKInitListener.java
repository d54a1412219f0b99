package mobi.zendanix.integrate.game;

/**
 * Result of SDK init, reported once the agreement and permission steps are done.
 */
public interface GameSDKInitListener {
    void onInitSuccess();

    void onInitFailed(int code, String msg);
}

package mobi.zendanix.integrate.game;

/**
 * Exit confirmed (onExit) or cancelled (onCancel, code 1 button, 2 dismissed).
 */
public interface GameSDKExitListener {
    void onExit(int code, String msg);

    void onCancel(int code, String msg);
}

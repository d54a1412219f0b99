package mobi.zendanix.integrate.game;

/**
 * Result of a payment; cancel and finished come from the web pay page.
 */
public interface GameSDKPaymentListener {
    void onPaySuccess();

    void onPayFailed(int code, String msg);

    void onPayCancel();

    void onPayFinished(int code, String msg);
}

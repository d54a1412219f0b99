/*
 * Starts GoldenActivity for a result with three string extras, then maps the integer that activity
 * sends back onto one of four listener callbacks.
 */
package mobi.zendanix.pay.judge.check;

import android.app.Activity;
import android.content.Intent;

import mobi.zendanix.activity.GoldenActivity;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;

/**
 * Opens the H5 pay page for result 910 and hands its answer (result 512, extra "code": 0 paid,
 * -1 failed, 2 closed) to the payment listener.
 */
public class PayDispatcher {

    public static final int REQUEST_CODE = 910;

    /**
     * The answer comes back through onActivityResult under REQUEST_CODE.
     */
    public static void dispatchPay(Activity activity, String payWays, String paramsJson, String payUrl) {
        Intent intent = new Intent(activity, GoldenActivity.class);
        intent.putExtra("navigation", payWays);
        intent.putExtra("data", paramsJson);
        intent.putExtra("url", payUrl);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void handleActivityResult(GameSDKPaymentListener listener, int requestCode,
                                            int resultCode, Intent data) {
        // Only this extra decides the callback; a missing "code" reads as -1, a failure, and any
        // value outside 0, -1 and 2, e.g. 5, reaches onPayFinished(5, ...).
        int code = data.getIntExtra("code", -1);
        if (code == 0) {
            listener.onPaySuccess();
        } else if (code == -1) {
            listener.onPayFailed(-1, "支付失败");
        } else if (code == 2) {
            listener.onPayCancel();
        } else {
            listener.onPayFinished(code, "支付结束");
        }
    }
}

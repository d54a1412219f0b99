package mobi.zendanix.pay.judge.check;

import mobi.zendanix.judge.JudgeResult;

/**
 * The pay judge's verdict, on the UI thread.
 */
public interface PayVerifyCallback {

    void onVerified(JudgeResult judgeResult);
}

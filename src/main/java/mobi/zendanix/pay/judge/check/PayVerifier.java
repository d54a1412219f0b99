package mobi.zendanix.pay.judge.check;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.zendanix.integrate.d.FallbackRequest;
import mobi.zendanix.integrate.d.ResponseListener;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.i.DebugLog;
import mobi.zendanix.judge.ApiResponse;
import mobi.zendanix.judge.JudgeResult;
import mobi.zendanix.judge.parse.ApiResponseParser;
import mobi.zendanix.judge.parse.JudgeResultParser;

/**
 * Asks the pay judge which way a payment goes. The answer is {"code","message","data"}, data being
 * the verdict's JSON text (mode, navigation, navi_url, subject). Every failure (no answer, a code
 * other than 0, unreadable data) ends in the mode 1 verdict, the channel's own pay, so that a
 * payment never stops silently.
 */
public class PayVerifier {

    /** The judge's address, from the server setting. */
    static final String JUDGE_URL = System.getProperty("zendanix.server", "") + "/judge/check";

    public static void verify(Activity activity, PayCheckType type, int gameId, int packetId,
                              String loginAccount, String innerChannelLabel, String sdkVersion,
                              final PayVerifyCallback callback) {
        FallbackRequest<Object> request = new FallbackRequest<Object>(activity, new ApiResponseParser(),
                new ResponseListener<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        ApiResponse response = (ApiResponse) result;
                        JudgeResult judgeResult = null;
                        if (response.getCode() == 0) {
                            judgeResult = new JudgeResultParser().parseJudgeResult(response.getData());
                        }
                        callback.onVerified(judgeResult != null ? judgeResult : channelPay());
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        DebugLog.debug("pay judge failed: " + errorCode + " " + errorMessage);
                        callback.onVerified(channelPay());
                    }
                });
        JSONObject req = new JSONObject();
        try {
            req.put("check_type", type == PayCheckType.CHECK_PACKAGE ? Constants.CHECK_PACKAGE : "");
            req.put("game_id", gameId);
            req.put("package_id", packetId);
            req.put("login_account", loginAccount);
            req.put("channel_label", innerChannelLabel);
            req.put("sdk_version", sdkVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request.request(JUDGE_URL, req.toString());
    }

    private static JudgeResult channelPay() {
        JudgeResult result = new JudgeResult();
        result.setMode(1);
        return result;
    }
}

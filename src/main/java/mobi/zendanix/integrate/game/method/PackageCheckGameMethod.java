/*
 * Puts a payment check in front of each payment. The verifier is asked with the game id, packet
 * id, login account, channel label and version, and its result picks the route. Mode 1 sends the
 * order through the inherited channel payment; any other mode builds a JSON request from the
 * order, the saved role and channel info, and dispatches it to the pay ways and URL the result
 * names. Results of that dispatched payment come back through onActivityResult and go to the
 * payment listener.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import mobi.zendanix.pay.judge.check.PayCheckType;
import mobi.zendanix.pay.judge.check.PayDispatcher;
import mobi.zendanix.pay.judge.check.PayVerifier;
import mobi.zendanix.pay.judge.check.PayVerifyCallback;
import mobi.zendanix.judge.JudgeResult;
import mobi.zendanix.integrate.account.RequestParamBuilder;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付包验证方法
 */
public class PackageCheckGameMethod extends BaseGameMethod {
    private final boolean packageChecked = false;

    protected PackageCheckGameMethod(Context context) {
        super(context);
    }

    @Override
    public void pay(final Activity activity, final PayInfo payInfo) {
        PayVerifier.verify(activity, PayCheckType.CHECK_PACKAGE,
                Constants.ZENDANIX_GAME_ID, Constants.ZENDANIX_PACKET_ID,
                getLoginAccount(), getInnerChannelLabel(), getZendanixVersion(), new PayVerifyCallback() {

                    @Override
                    public void onVerified(JudgeResult judgeResult) {
                        if (judgeResult.getMode() == 1) {
                            payWithoutCheck(activity, payInfo);
                        } else {
                            launchPay(activity, payInfo, judgeResult);
                        }
                    }
                });
    }

    protected void payWithoutCheck(Activity activity, PayInfo payInfo) {
        super.pay(activity, payInfo);
    }

    protected void launchPay(final Activity activity, final PayInfo payInfo,
                             JudgeResult judgeResult) {
        // Written to a shared static field, so the value stays set after this payment ends.
        Constants.SUBJECT_ID = judgeResult.getSubject();

        // If no params come back, paramStr stays empty and the dispatch below still runs with it.
        JSONObject params = RequestParamBuilder.buildRequestParams(activity, "", false);
        String paramStr = "";
        if (params != null) {
            try {
                params.put("amount", payInfo.getTotalFee());
                params.put("co_order_id", payInfo.getCpOrderId());
                params.put("role_server_id", payInfo.getGameServerId());
                params.put("ratio", payInfo.getRatio());
                params.put("coin_name", payInfo.getCoinName());
                params.put("app_id", payInfo.getAppId());
                params.put("platform", 3);
                RoleInfo roleInfo = getRoleInfo();
                if (roleInfo != null) {
                    // With a saved role, the open id and core user are both derived from its open
                    // id; without one they fall back to the login open id and account.
                    params.put("cp_open_id", resolveOpenId(roleInfo.getOpenId()));
                    params.put("core_user", resolveCoreUser(roleInfo.getOpenId()));
                } else {
                    params.put("cp_open_id", getOpenId());
                    params.put("core_user", getLoginAccount());
                }
                JSONObject extJson = payInfo.getExt();
                // A missing ext becomes a new object so the channel and role fields can still be
                // added; a null child channel info is sent as an empty string.
                if (extJson == null) extJson = new JSONObject();
                if (extJson != null) {
                    extJson.put("child_channel_info", childChannelInfo != null ? childChannelInfo : "");
                    if (roleInfo != null) {
                        extJson.put("role_id", roleInfo.getRoleId());
                        extJson.put("role_name", roleInfo.getRoleName());
                        extJson.put("role_rank", roleInfo.getLevel());
                        extJson.put("role_vip", roleInfo.getVip());
                    }
                }
                params.put("other_ext", extJson);
            } catch (JSONException e) {
                // A JSON error is only logged; whatever was put before it is still serialized
                // below.
                e.printStackTrace();
            }

            paramStr = params.toString();
        }
        PayDispatcher.dispatchPay(activity, judgeResult.getPayWays(),
                paramStr, judgeResult.getPayUrl());
    }

    @Override
    public void onActivityResult(final Activity activity,
                                 final int requestCode, final int resultCode, final Intent data) {
        // Only this request and result code pair with non-null data goes to the dispatcher, on the
        // UI thread; with null data that pair is dropped, and it never reaches the superclass or
        // the channel SDK.
        if (requestCode == 0x38e && resultCode == 0x200) {
            if (data != null) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        PayDispatcher.handleActivityResult(paymentListener, requestCode, resultCode, data);
                    }
                });
            }
        } else {
            super.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}

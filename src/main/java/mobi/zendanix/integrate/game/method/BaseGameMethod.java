/*
 * Connects the shared game-method flow to the KYGameSdk channel library. It reads the app id from
 * the game config, registers an event receiver once initialization completes, and forwards
 * activity lifecycle calls, login, logout, role reports, payment and exit to the SDK. SDK
 * callbacks are turned back into calls on the inherited login, payment and exit listeners, mostly
 * on the UI thread. A login stores the channel user id in a static field that later role reports
 * send. Payments get the app id before the inherited pay flow, and the SDK payment itself is
 * launched from onPayOrderCreated.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.valmelor.sdk.EventsReceiver;
import com.valmelor.sdk.KYGameSdk;
import com.valmelor.sdk.PayRequest;
import com.valmelor.sdk.UserInfo;

import mobi.zendanix.integrate.account.AccountStore;
import mobi.zendanix.integrate.model.OrderResult;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;

import org.json.JSONException;

public class BaseGameMethod extends DefaultGameMethod {
    /**
     * Channel user id from the latest login success; static, so every instance shares it, and null
     * until the first login, which is then what role reports send as the CP uid.
     */
    private static String userId;
    /**
     * Empty until applicationInit reads APP_ID, and stays empty if that key is missing or the read
     * fails; activation, login verification and every payment receive this value.
     */
    private String appId="";

    protected BaseGameMethod(Context context) {
        super(context);
    }

    @Override
    public String getChannelLabel() {
        return getInnerChannelLabel();
    }

    @Override
    public void applicationInit(Context context) {
        super.applicationInit(context);
        try {
            appId=gameConfig.getString("APP_ID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onInitComplete(final Activity activity) {
        // Activation is reported first, and the init listener hears of success only after the
        // receiver is registered, so the receiver is in place before the game goes on.
        reportActivate(activity,appId);
        KYGameSdk.registerEventsReceiver(new EventsReceiver() {

            @Override
            public void onLoginSuccess(UserInfo userInfo) {
                // Stored before verification so role reports made after this login carry this user
                // id.
                userId=userInfo.getUserId();
                final String username=userInfo.getUsername();
                String token=userInfo.getAccessToken();
                try {
                    // Only the username is stored, the other two fields are empty strings, and a
                    // failure here is logged without stopping the verification below.
                    AccountStore.saveAccount(activity, "", username, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                verifyLogin(activity, appId, userId, username, token);
            }

            @Override
            public void onLoginFailure() {
                // A failed channel login reaches the game as a cancel, delivered on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loginListener.onLoginCancel();
                    }
                });
            }

            @Override
            public void onRealnameAuthSuccess(int age) {

            }

            @Override
            public void onLogout() {
                logDebug("登出账号成功");
                // A logout raised by the SDK runs the inherited logout handling for this activity.
                performLogout(activity);
            }

            @Override
            public void onPayFailure(final String msg) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure is reported with code -1 and the SDK message appended after the
                        // fixed prefix.
                        paymentListener.onPayFailed(-1,"支付失败:"+msg);
                    }
                });
            }

            @Override
            public void onPaySuccess() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        paymentListener.onPaySuccess();
                    }
                });
            }

            @Override
            public void onExitGame() {
                try {
                    logMessage("退出确定");
                    // The SDK is released before the game is told to exit; a missing exit listener
                    // is skipped, and any exception is only logged.
                    releaseSdk();
                    if (exitListener != null) {
                        exitListener.onExit(0, "exit");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        initListener.onInitSuccess();
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        KYGameSdk.onMainActivityCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        KYGameSdk.onMainActivityResume();
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        KYGameSdk.onMainActivityRestart();
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        KYGameSdk.onMainActivityPause();
    }

    @Override
    public void onStop(Activity activity) {
        super.onStop(activity);
        KYGameSdk.onMainActivityStop();
    }

    @Override
    public void onDestroy(Activity activity) {
        // The SDK hears of destruction before the inherited teardown, the reverse of the other
        // lifecycle hooks here, which call the superclass first.
        KYGameSdk.onMainActivityDestroy();
        super.onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        KYGameSdk.onMainActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Activity activity, Intent data) {
        super.onNewIntent(activity, data);
        KYGameSdk.onMainActivityNewIntent(data);
    }

    @Override
    protected void startChannelLogin(Activity activity) {
        super.startChannelLogin(activity);
        // Kept in the inherited field, then the SDK login is launched on the UI thread.
        this.activity=activity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KYGameSdk.launchLogin();
            }
        });
    }

    @Override
    protected void channelSdkLogout(Activity activity) {
        super.channelSdkLogout(activity);
        logDebug("channelSdkLogout");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                KYGameSdk.logout();
            }
        });
    }

    @Override
    protected void onRoleSaved(Activity activity, final RoleInfo roleInfo) {
        super.onRoleSaved(activity, roleInfo);
        logDebug("channelSdkSaveRoleInfo");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stays null for any role type other than the three handled, and then nothing is
                // reported.
                com.valmelor.sdk.RoleInfo.Builder xkRoleInfoBuilder=null;
                // report types: 1 enter server, 2 level up, 4 create role
                if(roleInfo.getRoleType().equals(Constants.ROLE_TYPE_ENTER_SERVER)){
                    xkRoleInfoBuilder=new com.valmelor.sdk.RoleInfo.Builder(1);
                }else if(roleInfo.getRoleType().equals(Constants.ROLE_TYPE_LEVEL_UP)){
                    xkRoleInfoBuilder=new com.valmelor.sdk.RoleInfo.Builder(2);
                }else if(roleInfo.getRoleType().equals(Constants.ROLE_TYPE_CREATE_ROLE)){
                    xkRoleInfoBuilder=new com.valmelor.sdk.RoleInfo.Builder(4);
                }
                if(xkRoleInfoBuilder!=null){
                    xkRoleInfoBuilder.setCpUid(userId);
                    xkRoleInfoBuilder.setRoleId(roleInfo.getRoleId());
                    xkRoleInfoBuilder.setRoleName(roleInfo.getRoleName());
                    xkRoleInfoBuilder.setServerId(roleInfo.getAreaId());
                    xkRoleInfoBuilder.setServerName(roleInfo.getArea());
                    // The long total is cast to int, which keeps only its low 32 bits.
                    xkRoleInfoBuilder.setVirtualCurrencyAmount((int)roleInfo.getTotalCoin());
                    xkRoleInfoBuilder.setUnion(roleInfo.getCastleRank());
                    try {
                        // A null or empty level becomes 1, and a non-numeric one such as "abc"
                        // throws while parsing and also becomes 1; VIP falls back to 0 the same
                        // way.
                        xkRoleInfoBuilder.setRoleGrade(TextUtils.isEmpty(roleInfo.getLevel())?1:Integer.parseInt(roleInfo.getLevel()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        xkRoleInfoBuilder.setRoleGrade(1);
                    }
                    try {
                        xkRoleInfoBuilder.setVipGrade(TextUtils.isEmpty(roleInfo.getVip())?0:Integer.parseInt(roleInfo.getVip()));
                    } catch (Exception e) {
                        e.printStackTrace();
                        xkRoleInfoBuilder.setVipGrade(0);
                    }
                    xkRoleInfoBuilder.setCreatedTime((int)roleInfo.getRoleCreateTime());
                    KYGameSdk.reportRoleInfo(xkRoleInfoBuilder.build());
                }
            }
        });
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        // The config app id is put on every order before the inherited pay flow runs.
        payInfo.setAppId(appId);
        super.pay(activity, payInfo);
    }

    @Override
    protected void onPayOrderCreated(final Activity activity, final PayInfo payInfo, final OrderResult orderResult) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RoleInfo roleInfo=getRoleInfo();
                // With no saved role the coin amount sent is 0.
                long coin=roleInfo!=null?roleInfo.getTotalCoin():0;
                if(roleInfo==null) roleInfo=new RoleInfo(); // no role saved yet: the role fields stay empty
                // The fee is multiplied by 100, so a fee of 6 is sent as 600. A missing product id
                // falls back to the fee as text and a missing product name to the coin name; the
                // description then becomes fee times ratio followed by the coin name, so 6 at
                // ratio 10 gives 60 and then the name.
                PayRequest.Builder payRequestBuilder=new PayRequest.Builder(payInfo.getTotalFee()*100)
                        .setOrderId(orderResult.getOrderId())
                        .setProductId(TextUtils.isEmpty(payInfo.getProductId())?String.valueOf(payInfo.getTotalFee()):payInfo.getProductId())
                        .setProductName(TextUtils.isEmpty(payInfo.getProductName())?payInfo.getCoinName():payInfo.getProductName())
                        .setProductDesc(TextUtils.isEmpty(payInfo.getProductName())?payInfo.getTotalFee()*payInfo.getRatio()+payInfo.getCoinName():payInfo.getProductName())
                        .setServerId(roleInfo.getAreaId())
                        .setServerName(roleInfo.getArea())
                        .setRoleId(roleInfo.getRoleId())
                        .setRoleName(roleInfo.getRoleName())
                        .setVirtualCurrencyAmount((int)coin);
                try {
                    // Level and VIP use the same fallbacks as role reports: 1 for the level and 0
                    // for VIP.
                    payRequestBuilder.setRoleGrade(TextUtils.isEmpty(roleInfo.getLevel())?1:Integer.parseInt(roleInfo.getLevel()));
                } catch (Exception e) {
                    e.printStackTrace();
                    payRequestBuilder.setRoleGrade(1);
                }
                try {
                    payRequestBuilder.setVipGrade(TextUtils.isEmpty(roleInfo.getVip())?0:Integer.parseInt(roleInfo.getVip()));
                } catch (Exception e) {
                    e.printStackTrace();
                    payRequestBuilder.setVipGrade(0);
                }
                KYGameSdk.launchPay(payRequestBuilder.build());
            }
        });
    }

    @Override
    public void channelSdkExit(Activity activity) {
        logDebug("channelSdkExit");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Exit is handed to the SDK; the exit listener is called only from the receiver's
                // onExitGame.
                KYGameSdk.handleExitGame();
            }
        });
    }

    @Override
    public String getInnerChannelLabel() {
        // Also returned by getChannelLabel, so both labels are this value.
        return "xkyx";
    }

    @Override
    public String getVersion() {
        return "6.9.2";
    }
}

/*
 * Demo screen that drives a game SDK facade through its whole flow. Lifecycle callbacks are
 * forwarded to GameMethod, buttons trigger login, logout, payment, coin and role reports, and five
 * listener objects turn SDK results into toasts. The static loginAccount is the shared state: the
 * login listener fills it, and payment, coin and role reports read it. Payment refuses to start
 * while it is empty. Exit goes through the SDK: the back key and exit button ask GameMethod to
 * exit, the exit listener records the answer in isGameExit and finishes the activity, and
 * onDestroy then ends the process when the exit was confirmed.
 */
package mobi.zendanix.integrate.channeldemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zendanix.wsxy.valmelor.R;
import com.valmelor.sdk.KYGameSdk;

import java.util.UUID;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

public class MyActivity extends Activity {

    /**
     * Static, so the account survives this activity being recreated within the same process. It is
     * assigned only in onLoginSuccess and is not cleared on logout; empty means no login has
     * succeeded yet.
     */
    public static String loginAccount = "";
    /**
     * Private preferences file holding the dialog delay under the key sm_notice_play_time, written
     * by one dialog-time button and read back by the other.
     */
    private SharedPreferences sharedPreferences;
    private EditText etMoney;

    private EditText etProductId;
    private EditText etProductName;
    private EditText etDialogTime;
    private Button btnDialogTime;

    /**
     * Set by the exit listener; true makes onDestroy end the process with System.exit(0), false
     * leaves a normal activity teardown.
     */
    private boolean isGameExit;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zendanix_channel_main);

        sharedPreferences = this.getSharedPreferences("ZendaNix", Context.MODE_PRIVATE);

        etMoney = (EditText) findViewById(R.id.et_demo_zendanix_money);
        etProductId = (EditText) findViewById(R.id.et_demo_zendanix_pay_id);
        etProductName = (EditText) findViewById(R.id.et_demo_zendanix_pay_name);
        etDialogTime = (EditText) findViewById(R.id.et_demo_zendanix_dialog_time);
        btnDialogTime = (Button) findViewById(R.id.btn_demo_zendanix_dialog_time);

        // Orientation and debug flag are static settings, applied before the singleton is
        // configured and before onCreate is forwarded to it.
        GameMethod.setScreentOrient(Configuration.ORIENTATION_PORTRAIT);
        GameMethod.setDebug(true);

        GameMethod.getInstance().setGameName("融合手盟包");
        // All listeners are registered before onCreate(this) is forwarded, so callbacks raised
        // from that call find them in place; the listener fields are final initializers and
        // already exist once the constructor has run.
        GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
        GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
        GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
        GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
        GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);
        GameMethod.getInstance().onCreate(this);
    }


    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish the activity by itself; it finishes only
        // when the SDK reports a confirmed exit through gameSDKExitListener.onExit.
        GameMethod.getInstance().exit(this);
    }

    @Override
    public void onStop() {
        // Each lifecycle override calls super first and then passes the same event to GameMethod,
        // keeping the SDK in step with the activity state.
        super.onStop();
        GameMethod.getInstance().onStop(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        GameMethod.getInstance().onDestroy(this);

        // Checked after the SDK's onDestroy so the SDK is told first; any destroy without a
        // confirmed exit leaves the process running.
        if (isGameExit) {
            System.exit(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        GameMethod.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GameMethod.getInstance().onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        GameMethod.getInstance().onStart(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        GameMethod.getInstance().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameMethod.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameMethod.getInstance().onConfigurationChanged(this, newConfig);
    }

    /**
     * Passed to showFloatButton before being flipped, so the first click sends false, the second
     * true, and so on alternately.
     */
    boolean isShow = false;
    /**
     * Button handler dispatched on view id; ids not listed fall to the default branch and do
     * nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_demo_zendanix_login:
                GameMethod.getInstance().login(this);
                break;
            case R.id.btn_demo_zendanix_logout:
                GameMethod.getInstance().logout(this);
                break;
            case R.id.btn_demo_zendanix_pay:
                // Payment needs a logged-in account; the null check covers loginAccount having
                // been set from a null getLoginAccount() result.
                if ((loginAccount == null) || (loginAccount.equals(""))) {
                    showToast("您还没有登录");
                    return;
                }
                PayInfo payInfo = new PayInfo();
                payInfo.setGameServerId(910);

                // A fresh random UUID on every click, so each payment request carries its own
                // order id.
                payInfo.setCpOrderId(UUID.randomUUID().toString());

                // An empty amount field defaults the fee to 1. Text that is not an integer, for
                // example "1.5", shows an error toast and returns before pay is called.
                if (TextUtils.isEmpty(etMoney.getText().toString())) {
                    payInfo.setTotalFee(1);
                } else {
                    try {
                        payInfo.setTotalFee(Integer.parseInt(etMoney.getText().toString()));
                    } catch (NumberFormatException e) {
                        showToast("金额不正确");
                        return;
                    }
                }

                payInfo.setRatio(10);
                payInfo.setChange(false);

                payInfo.setCoinName("钻石");

                // Product id and name are passed exactly as typed and may be empty.
                payInfo.setProductId(etProductId.getText().toString());
                payInfo.setProductName(etProductName.getText().toString());

                GameMethod.getInstance().pay(this, payInfo);
                break;
            case R.id.btn_demo_zendanix_gain_game_coin:
                gainGameCoin();
                break;
            case R.id.btn_demo_zendanix_consume_game_coin:
                consumeGameCoin();
                break;
            case R.id.btn_demo_zendanix_create_role:
                saveRoleInfo(Constants.ROLE_TYPE_CREATE_ROLE);
                break;
            case R.id.btn_demo_zendanix_role_login:
                saveRoleInfo(Constants.ROLE_TYPE_ENTER_SERVER);
                break;
            case R.id.btn_demo_zendanix_role_level_up:
                saveRoleInfo(Constants.ROLE_TYPE_LEVEL_UP);
                break;
            case R.id.btn_demo_zendanix_castle_level_up:
                saveRoleInfo(Constants.ROLE_TYPE_CASTLE_RANK);
                break;
            case R.id.btn_demo_zendanix_float_button:
                GameMethod.getInstance().showFloatButton(this, isShow);
                isShow = !isShow;
                break;
            case R.id.btn_demo_zendanix_set_dialog_time:
                // Seconds from the text field are stored as milliseconds: "5" becomes 5000. Empty
                // or non-numeric input is caught and leaves time at 0.
                String seconds = etDialogTime.getText().toString();
                long time = 0;
                try {
                    time = Integer.parseInt(seconds) * 1000;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Zero means there is nothing to store, so bad input or "0" keeps the previously
                // saved value; any other result, including a negative one, is written.
                if (time != 0) {
                    Log.e("zendanix_debug", "setTime = " + time);
                    sharedPreferences.edit().putLong("sm_notice_play_time", time).apply();
                }

                break;
            case R.id.btn_demo_zendanix_dialog_time:
                // Reads back the stored milliseconds, 0 when never set, and shows them as whole
                // seconds: 5000 is displayed as 5.
                long playTime = sharedPreferences.getLong("sm_notice_play_time", 0);
                Log.e("zendanix_debug", "sm_notice_play_time = " + playTime);

                if (playTime == 0) {
                    btnDialogTime.setText("弹窗未配置延后显示");
                } else {
                    btnDialogTime.setText("弹窗" + (playTime / 1000) + "秒后显示");
                }
                break;
            case R.id.btn_demo_zendanix_exit:
                GameMethod.getInstance().exit(this);
                break;
            default:
                break;
        }
    }

    /**
     * Reports a gain of 100 coins for the current account with fixed role data; the coin time is
     * in Unix seconds. No login check is made, so an empty loginAccount is sent as the role id.
     */
    private void gainGameCoin() {
        GameCoinInfo goldCoinInfo = new GameCoinInfo();
        goldCoinInfo.setCoinNumber(100);

        goldCoinInfo.setRoleId(loginAccount);
        goldCoinInfo.setRoleName("宇智波斑");
        goldCoinInfo.setRoleLevel("3");
        goldCoinInfo.setServerId("1");
        goldCoinInfo.setCoinTime(System.currentTimeMillis() / 1000L);

        GameMethod.getInstance().gainGameCoin(this, goldCoinInfo);
    }

    /**
     * Same report as gainGameCoin, but spending 50 coins through consumeGameCoin.
     */
    private void consumeGameCoin() {
        GameCoinInfo goldCoinInfo = new GameCoinInfo();
        goldCoinInfo.setCoinNumber(50);

        goldCoinInfo.setRoleId(loginAccount);
        goldCoinInfo.setRoleName("宇智波斑");
        goldCoinInfo.setRoleLevel("3");
        goldCoinInfo.setServerId("1");
        goldCoinInfo.setCoinTime(System.currentTimeMillis() / 1000L);

        GameMethod.getInstance().consumeGameCoin(this, goldCoinInfo);
    }

    /**
     * openId = loginAccount
     * VIP("10"),
     *
     */
    private void saveRoleInfo(String eventCode) {
        // Builds a role report with fixed area, guild and VIP values. The role id also uses the
        // login account, and the event code becomes the role type.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setOpenId(loginAccount);
        roleInfo.setArea("十一区XXX");
        roleInfo.setAreaId("11");
        roleInfo.setRoleId(loginAccount);
        roleInfo.setRoleName("无名1");
        roleInfo.setSociaty("XX公会");
        roleInfo.setVip("10");
        roleInfo.setRoleType(eventCode);

        // Each of the four known role types takes both level and castle rank from the amount
        // field's text; an unrecognised code leaves both unset.
        if (eventCode.equals(Constants.ROLE_TYPE_CREATE_ROLE)) {
            roleInfo.setLevel(etMoney.getText().toString());
            roleInfo.setCastleRank(etMoney.getText().toString());
        } else if (eventCode.equals(Constants.ROLE_TYPE_ENTER_SERVER)) {
            roleInfo.setLevel(etMoney.getText().toString());
            roleInfo.setCastleRank(etMoney.getText().toString());
        } else if (eventCode.equals(Constants.ROLE_TYPE_LEVEL_UP)) {
            roleInfo.setLevel(etMoney.getText().toString());
            roleInfo.setCastleRank(etMoney.getText().toString());
        } else if (eventCode.equals(Constants.ROLE_TYPE_CASTLE_RANK)) {
            roleInfo.setLevel(etMoney.getText().toString());
            roleInfo.setCastleRank(etMoney.getText().toString());
        }

        // One timestamp in seconds serves as both creation time and level-change time; the total
        // coin value is a fixed 10086.
        long time = System.currentTimeMillis() / 1000L;
        roleInfo.setRoleCreateTime(time);
        roleInfo.setLevelChangeTime(time);
        roleInfo.setTotalCoin(10086L);
        GameMethod.getInstance().saveRoleInfo(this, roleInfo);
    }

    /**
     * Shows the message as a long toast and also logs it under the zendanix_debug tag.
     */
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        Log.v("zendanix_debug", "demo " + msg);
    }

    /**
     * Initialization results only produce toasts; the failure code and message are not shown.
     */
    private final GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {
        @Override
        public void onInitSuccess() {
            showToast("初始化成功");
        }

        @Override
        public void onInitFailed(int code, String msg) {
            showToast("初始化失败");
        }
    };

    private final GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            showToast("登录成功");
            // 用户登录成功，保存用户的 loginAccount
            loginAccount = userInfo.getLoginAccount();
            // Right after the account is stored, an enter-server role report is sent, so the SDK
            // receives role data without a button press.
            saveRoleInfo(Constants.ROLE_TYPE_ENTER_SERVER);
        }

        @Override
        public void onLoginFailed(int code, String msg) {
            showToast("登录失败");
            // A failed login starts another login at once, so the user is prompted again until
            // login succeeds or is cancelled; cancel only shows a toast.
            GameMethod.getInstance().login(MyActivity.this);
        }

		@Override
		public void onLoginCancel() {
			showToast("登录取消");
		}
    };

    private final GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {
        @Override
        public void onLogoutSuccess() {
            showToast("登出成功");
            // After logout the login flow opens again immediately; loginAccount keeps the old
            // value until the next login succeeds.
            GameMethod.getInstance().login(MyActivity.this);
        }

        @Override
        public void onLogoutFailed(int code, String msg) {
            showToast("登出失败");
        }

    };

    private final GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {
        @Override
        public void onPaySuccess() {
            showToast("支付成功");
        }

        @Override
        public void onPayFailed(int code, String msg) {
            showToast("支付失败");
        }

		@Override
		public void onPayCancel() {
			showToast("支付取消");
		}

		@Override
		public void onPayFinished(int code, String msg) {
			// Unlike the other payment callbacks, this one shows the message supplied by the SDK.
			showToast(msg);
		}
        
    };

    private final GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
        @Override
        public void onExit(int code, String msg) {
            // The flag is set before finish() so that onDestroy, which follows finish, sees it and
            // ends the process.
            isGameExit = true;
            showToast("确定退出");
            finish();
        }

        @Override
        public void onCancel(int code, String msg) {
            isGameExit = false;
            showToast("退出取消");
        }
    };

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Permission results go straight to KYGameSdk rather than through GameMethod.
		KYGameSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

}

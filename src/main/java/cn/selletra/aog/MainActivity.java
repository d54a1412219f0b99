/*
 * Hosts the Unity player and wires the game SDK into it. onCreate sets the cutout mode and
 * orientation, reads the debug flag and game name from the package, and registers six SDK
 * listeners before it starts the SDK. Later lifecycle events, new intents and activity results are
 * forwarded to the GameMethod singleton, except activity results with request code 30000, which go
 * to ImageBridge. Three fields carry state between calls: the init flag set by the init listener,
 * the login account stored at login and read by SaveRoleInfo, and the pending PayInfo that Pay
 * hands to the UI thread.
 */
package cn.selletra.aog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.camelgames.image.ImageBridge;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.GameSDKPreventAddictionListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between the Unity scene and the ZendaNix game SDK. Unity calls the public methods, and
 * SDK results go back as JSON strings to the ZendaNixBridge object. In that JSON, ret_code is 0
 * for success, 1 for failure and 2 for cancel.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     * Set to true by the init listener after both success and failure, so it means init has
     * reported a result, not that init succeeded.
     */
    private boolean isZendaNixSdkInitFinished = false;

    /**
     * Account from the last successful login, sent by SaveRoleInfo as the open id; it stays null
     * until a login succeeds.
     */
    private String loginAccount;

    protected String LogTAG = "unity";

    /**
     * Built by Pay and read later by the UI-thread runnable; each Pay call replaces it.
     */
    private PayInfo payInfo;

    public static String RET_CODE = "ret_code";

    public static String USER_ID = "user_id";

    /**
     * checkPermission checks only the first entry but requests the whole array, with request code
     * 1111.
     */
    private String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    private static String GPNotifyClass;

    private static String GPNotifyMethod;

    public static int GOOGLE_SIGN_IN = 33018;

    /**
     * Resolves a string resource id by name in this package; getIdentifier returns 0 when no
     * resource has that name.
     */
    private int getStringResource(String str) {
        return this.getResources().getIdentifier(str, "string", this.getPackageName());
    }

    private String U3DNotifyClass = "ZendaNixBridge"; // Unity脚本中所挂的GameObject物体名
    public static String InitCallback = "OnInit"; // 初始回调函数
    public static String LoginCallback = "OnLogin"; // 登录回调函数
    public static String LogoutCallback = "OnLogout"; // 登出回调函数
    public static String PayCallback = "OnPay"; // 充值回调函数
    public static String ProductsCallback = "OnGetProducts"; // 查询商品回调函数
    public static String ExitCallback = "OnExit"; // 退出游戏函数
    public static String MSG_CODE = "msg_code"; // 错误码
    public static String MSG = "msg"; // 错误信息
    public static String SESSION_ID = "session_id";//用户登入凭证
    public static String PreventAddiction = "OnPreventAddiction";
    public static String ShowLoginUi = "ShowLoginUi";//显示登入界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // layoutInDisplayCutoutMode exists from API 28, so older devices skip this step; NEVER
        // keeps the window out of the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = this.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
            this.getWindow().setAttributes(lp);
        }

        // The orientation is handed to the SDK before the SDK's onCreate call at the end of this
        // method.
        GameMethod.setScreentOrient(Configuration.ORIENTATION_PORTRAIT);

        // 是否是调试模式
        try {
            Context context = this.getBaseContext();
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            boolean bDebug = appInfo.metaData.getBoolean("ZendaNixDebug", false);
            GameMethod.setDebug(bDebug);

            //设置游戏名称
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The game name is the app label, resolved through its resource id and passed to the
            // SDK.
            int labelRes = pi.applicationInfo.labelRes;
            String game_name = context.getResources().getString(labelRes);
            GameMethod.getInstance().setGameName(game_name);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Only when the package info can't be read: debug off and the game's own name.
            GameMethod.setDebug(false);
            GameMethod.getInstance().setGameName("Puffin-AOG");
        }

        // 以下是游戏接入所需的监听事件
        GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
        // These listeners are all set before the SDK's onCreate call below, so every result
        // channel to Unity exists before init starts; the init listener is what reports the init
        // outcome.
        GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
        GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
        GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
        GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);
        GameMethod.getInstance().setGameSDKPreventAddictionListener(gameSDKPreventAddictionListener);

        // 初始化
        GameMethod.getInstance().onCreate(this);
    }

    /**
     * Runs after init reports either result. On API 23 and up, if storage writing is not granted,
     * it shows a dialog with the perm_tip string. Pressing OK requests the permission with code
     * 1111, and onRequestPermissionsResult handles the answer. Below API 23 nothing is asked.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // The package name and the permission request use UnityPlayer.currentActivity, while the
        // dialog itself is built on this activity.
        final Activity main = UnityPlayer.currentActivity;

        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            String packageName = main.getPackageName();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(main.getResources().getIdentifier("perm_tip", "string", packageName));
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(main, permissions, 1111);
                }
            });
            AlertDialog dlg = builder.create();
            // Because the dialog is not cancelable and the key listener consumes the search key,
            // OK is the only way to close it.
            dlg.setCancelable(false);
            dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dlg, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                        return true;
                    }
                    return false;
                }
            });
            dlg.show();
        }
    }

    /////////////////// 事件bindings ///////////////////

    @Override
    public void onBackPressed() {
        // Back does not finish the activity here; the SDK exit flow runs instead, and the exit
        // listener reports OnExit to Unity.
        GameMethod.getInstance().exit(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        GameMethod.getInstance().onNewIntent(this, intent);

        // Every new intent tells Unity to show its login UI, with the string "true" as the
        // argument.
        UnityPlayer.UnitySendMessage(U3DNotifyClass, ShowLoginUi, "true");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle override calls super first and then forwards the same event to the SDK
        // singleton with this activity.
        GameMethod.getInstance().onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameMethod.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameMethod.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        GameMethod.getInstance().onStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameMethod.getInstance().onStop(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        GameMethod.getInstance().onRestart(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 30000 belongs to ImageBridge; every other code goes to the SDK.
        if (requestCode != 30000) {
            GameMethod.getInstance().onActivityResult(this, requestCode, resultCode, intent);
        } else {
            ImageBridge.handleActivityResult(resultCode, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        GameMethod.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For 40001, a grant of the first permission opens the album on the UI thread, and a
        // denial does nothing.
        if (requestCode == 40001) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        ImageBridge.openAlbum();
                    }
                });
            }
        } else if (requestCode == 1111) {
            // Code 1111 comes from checkPermission. An empty or denied result shows the no_perm
            // toast, and a grant shows nothing.
            if (grantResults == null || grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getStringResource("no_perm"), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /////////////////// Cp游戏需要的方法 ///////////////////

    //是否初始化成功
    public boolean IsZendaNixSdkInitFinished() {
        // Unity can poll this; it becomes true after OnInit has been sent, whatever the init
        // result was.
        return isZendaNixSdkInitFinished;
    }

    // 登录
    public void Login() {
        // The outcome reaches Unity through the login listener as OnLogin, with ret_code 0, 1 or
        // 2.
        GameMethod.getInstance().login(this);
    }

    // 自动登录
    public void AutoLogin() {
    }

    // 生成游客账号登录
    public void GenerateAccountLogin() {
    }

    //登出
    public void Logout() {
        GameMethod.getInstance().logout(this);
    }

    public void CommitUserRole(String s) {}

    public void CheckPreventAddict(boolean isStart) {
        // The answer arrives through the prevent-addiction listener as OnPreventAddiction.
        GameMethod.getInstance().checkPreventAddiction(this, isStart);
    }

    // 退出
    public void Exit() {
        GameMethod.getInstance().exit(this);
    }

    public void GamgeQuit() {
    }

    // 充值
    public void Pay(int paymethod, String orderId, int price, int count,
                    String param5, String userId, String product_id, String product_name, boolean isAutoConsume) {
        // Unity arguments map by position: paymethod becomes the game server id, price the total
        // fee, count the ratio and isAutoConsume the change flag, while param5 is not read. For
        // example, Pay(1, "A7", 600, 10, …) gives server id 1, fee 600 and ratio 10.
        payInfo = new PayInfo();
        payInfo.setGameServerId(paymethod);
        payInfo.setCpOrderId(orderId);
        payInfo.setTotalFee(price);
        payInfo.setRatio(count);
        payInfo.setChange(isAutoConsume);
        payInfo.setCoinName("宝石");
        payInfo.setProductId(product_id);
        payInfo.setProductName(product_name);
        payInfo.setUserId(userId);

        // The SDK pay call runs on the UI thread and reads the payInfo field at that moment; the
        // outcome returns to Unity as OnPay.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (null != payInfo)
                    GameMethod.getInstance().pay(UnityPlayer.currentActivity, payInfo);
                else
                    Log.d(LogTAG, " payInfo is null!");
            }
        });
    }

    /**
     * 记录玩家数据和相关信息
     *
     * @param type 0：角色创建、1：进入游戏、2：玩家升级、3：营地等级
     */
    public void SaveRoleInfo(int type, String castleRank, String roleId, String roleName,
                             String areaId, String area, String sociaty, String vip, String level,
                             String roleCreateTime, String totalCoin) {

        // openId is null until a login succeeds, so this should be called only after OnLogin has
        // reported ret_code 0.
        String openId = loginAccount;

        RoleInfo rf = new RoleInfo();
        rf.setOpenId(openId);// 用户id
        rf.setCastleRank(castleRank);// 营地等级
        rf.setRoleId(roleId);// 角色id
        rf.setRoleName(roleName);// 角色名称
        rf.setAreaId(areaId);// 服务器id
        rf.setArea(area);// 服务器名称
        rf.setSociaty(sociaty);// 部落名称
        rf.setVip(vip);// 当前vip等级
        rf.setLevel(level);// 当前等级
        // roleCreateTime and totalCoin must be decimal integers that fit in a long. Otherwise
        // NumberFormatException escapes here and nothing is submitted.
        rf.setRoleCreateTime(Long.parseLong(roleCreateTime));// 角色创建时间
        rf.setTotalCoin(Long.parseLong(totalCoin));// 当前拥有的元宝数

        // Types 0 to 3 choose the role type string, so type 2 sends "levelUp". Any other type
        // leaves the role type unset, and the info is still submitted.
        switch (type) {
            case 1:
                rf.setRoleType("enterServer");
                break;
            case 2:
                rf.setRoleType("levelUp");
                break;
            case 0:
                rf.setRoleType("createRole");
                break;
            case 3:
                rf.setRoleType("castleRank");
                break;
            default:
                break;
        }
        // 角色信息提交
        GameMethod.getInstance().saveRoleInfo(this, rf);
    }

    public void BindingThirdParty(int type) {
    }

    public void GetBindingUserIds(int UserId){
    }

    public void UnbindingThirdParty(int UserId) {
    }

    /**
     * 将游戏内的图标等资源从Drawable目录下写入设定的路径
     * Name 图片的名字包括后缀名
     * Path 指定写入图片的目录路径
     * callback 回调函数名字
     * 回调给unity的JSON中 "msg" 为写入的文件路径，"ret_code" 为 0（写入失败时为 1）
     */
    public void UpdateDrawableResToPersistentDataPath(String Name, String Path, String callback) {
        Context Ctx = this.getBaseContext();
        ApplicationInfo AI = this.getApplicationInfo();

        // Drops the last four characters as the extension, so "icon.png" gives "icon". A Name
        // shorter than four characters throws here, before the try, and Unity then gets no
        // callback.
        String key = Name.substring(0, Name.length() - 4);
        Log.d(LogTAG, "name=" + key);
        // PicID is 0 when no drawable has that name; openRawResource then throws inside the try,
        // so Unity gets ret_code 1.
        int PicID = Ctx.getResources().getIdentifier(key, "drawable", AI.packageName);

        JSONObject jObject = new JSONObject();
        Log.d(LogTAG, "Enter PicID=" + PicID);
        try {
            // No separator is added between Path and Name, so Path must end with one, as in
            // "/data/files/" + "icon.png".
            String fileName = Path + Name;
            jObject.put(MSG, fileName);
            File dir = new File(Path);
            if (!dir.exists()) {//判断文件目录是否存在
                Log.d(LogTAG, "dir not exist");
            }
            // mkdirs returns false when the directory already exists; that is only logged, and a
            // real failure shows up when the output stream opens.
            boolean result = dir.mkdirs();//创建文件夹
            Log.d(LogTAG, "dir.mkdirs()----->result = " + result);
            // ret_code is 1 until the copy is done, so a failure to open or write the file
            // reaches Unity as a failure.
            jObject.put(RET_CODE, 1);
            try (InputStream inputStream = Ctx.getResources().openRawResource(PicID);
                 FileOutputStream outputStream = new FileOutputStream(fileName)) {
                Log.d(LogTAG, "InputStream open");

                byte[] buffer = new byte[8192];
                int count = 0;
                // Copies in 8 KB blocks until read returns -1 at the end of the stream.
                while ((count = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, count);
                }
            }
            jObject.put(RET_CODE, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Log.d(LogTAG, "U3DNotifyClass=" + U3DNotifyClass + " methodCallback=" + callback + " callback=" + jObject.toString());
            // Sent from finally, so Unity gets the callback after both success and failure, with
            // msg holding the target path.
            UnityPlayer.UnitySendMessage(U3DNotifyClass, callback, jObject.toString());
        }
    }

    // 获取渠道标识
    public String GetChannelLabel() {
        return GameMethod.getInstance().getChannelLabel();
    }

    /**
     * 初始化监听
     */
    private final GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {
        @Override
        public void onInitSuccess() {
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(RET_CODE, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                UnityPlayer.UnitySendMessage(U3DNotifyClass, InitCallback, jObject.toString());
            }

            // Set only after OnInit has been sent, and set the same way in the failure branch.
            isZendaNixSdkInitFinished = true;

            // The storage permission prompt follows init whatever its result.
            checkPermission();
        }

        @Override
        public void onInitFailed(int errorCode, String errorDescribe) {
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(RET_CODE, 1);
                // Only a failed init also carries the SDK error code and description, under
                // msg_code and msg.
                jObject.put(MSG_CODE, errorCode);
                jObject.put(MSG, errorDescribe);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                UnityPlayer.UnitySendMessage(U3DNotifyClass, InitCallback, jObject.toString());
            }

            isZendaNixSdkInitFinished = true;

            checkPermission();
        }
    };

    // 登录监听

    private final GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
        @Override
        public void onLoginFailed(int errorCode, String errorDescribe) {
            JSONObject jObject = new JSONObject();

            try {
                jObject.put(RET_CODE, 1);
                jObject.put(MSG_CODE, errorCode);
                jObject.put(MSG, errorDescribe);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                UnityPlayer.UnitySendMessage(U3DNotifyClass, LoginCallback, jObject.toString());
            }
        }

        @Override
        public void onLoginSuccess(UserInfo userinfo) {
            // Stored before the JSON is built so that SaveRoleInfo can use it; user_id in the
            // callback is this same account.
            loginAccount = userinfo.getLoginAccount();

            JSONObject jObject = new JSONObject();
            try {
                jObject.put(RET_CODE, 0);
                jObject.put(USER_ID, loginAccount);
                jObject.put(SESSION_ID, userinfo.getSessionId());
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                UnityPlayer.UnitySendMessage(U3DNotifyClass, LoginCallback, jObject.toString());
            }
        }

        @Override
        public void onLoginCancel() {
            JSONObject jobject = new JSONObject();
            try {
                // ret_code 2 tells Unity that the user cancelled, as opposed to a failure.
                jobject.put(RET_CODE, 2);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                UnityPlayer.UnitySendMessage(U3DNotifyClass, LoginCallback, jobject.toString());
            }
        }
    };

    // 登出监听
    private final GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {

        @Override
        public void onLogoutSuccess() {
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(RET_CODE, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                UnityPlayer.UnitySendMessage(U3DNotifyClass, LogoutCallback, jObject.toString());
            }
        }

        @Override
        public void onLogoutFailed(int errorCode, String errorDescribe) {
            JSONObject jObject = new JSONObject();
            try {
                // Only ret_code 1 is sent, so Unity cannot tell failure reasons apart.
                jObject.put(RET_CODE, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                UnityPlayer.UnitySendMessage(U3DNotifyClass, LogoutCallback, jObject.toString());
            }
        }
    };

    // 支付监听
    private final GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {

        @Override
        public void onPaySuccess() {
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(RET_CODE, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                UnityPlayer.UnitySendMessage(U3DNotifyClass, PayCallback, jObject.toString());
            }
        }

        @Override
        public void onPayFailed(int errorCode, String errorDescribe) {
            JSONObject jObject = new JSONObject();
            try {
                // As with logout, the SDK error code and text are not passed on to Unity.
                jObject.put(RET_CODE, 1);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                UnityPlayer.UnitySendMessage(U3DNotifyClass, PayCallback, jObject.toString());
            }

        }

        @Override
        public void onPayCancel() {
            JSONObject jObject = new JSONObject();
            try {
                jObject.put(RET_CODE, 2);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                UnityPlayer.UnitySendMessage(U3DNotifyClass, PayCallback, jObject.toString());
            }
        }

        @Override
        public void onPayFinished(int errorCode, String errorDescribe) {
        }
    };

    // 退出监听
    private final GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
        @Override
        public void onExit(int errorcode, String errorDescribe) {
            JSONObject jObject = new JSONObject();
            try {
                // ret_code is 0 whatever errorcode the SDK passes.
                jObject.put(RET_CODE, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                UnityPlayer.UnitySendMessage(U3DNotifyClass, ExitCallback, jObject.toString());
            }
        }

        @Override
        public void onCancel(int errorcode, String errorDescribe) {
        }
    };

    /**
     * 防沉迷监听
     */
    private final GameSDKPreventAddictionListener gameSDKPreventAddictionListener = new GameSDKPreventAddictionListener() {
        @Override
        public void onResult(boolean isBreakLimit) {
            JSONObject jObject = new JSONObject();
            try {
                // isBreakLimit true maps to ret_code 0 and false to ret_code 1.
                if (isBreakLimit) {
                    jObject.put(RET_CODE, 0);
                } else {
                    jObject.put(RET_CODE, 1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                UnityPlayer.UnitySendMessage(U3DNotifyClass, PreventAddiction, jObject.toString());
            }
        }
    };
}

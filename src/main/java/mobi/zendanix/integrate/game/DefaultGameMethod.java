/*
 * Bridges a game to a channel login/payment SDK and to the statistics SDK. applicationInit loads
 * config from an encrypted asset into Constants and creates statistics. onCreate then runs either
 * an agreement dialog or a permission check; both end in initSdkFlow, which checks for an update
 * and fetches a notice. login() reads the update state that check leaves to decide whether to
 * start the channel login, and channel code reports credentials through verifyLogin. Its success
 * stores account, open id and an open-id-to-core-user cache that payment and role events later
 * read. Protected empty hooks let channel subclasses plug in their own SDK calls.
 */
package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import mobi.zendanix.integrate.account.CacheHelper;
import mobi.zendanix.integrate.account.CacheKeys;
import mobi.zendanix.integrate.account.RequestParamBuilder;
import mobi.zendanix.integrate.account.ShareCacheHelper;
import mobi.zendanix.integrate.activity.view.ConfirmDialog;
import mobi.zendanix.integrate.activity.view.GameUpdateActivity;
import mobi.zendanix.integrate.activity.view.NoticeDialog;
import mobi.zendanix.integrate.activity.view.PermissionHelper;
import mobi.zendanix.integrate.activity.view.PermissionListener;
import mobi.zendanix.integrate.activity.view.PermissionRequestDialog;
import mobi.zendanix.integrate.activity.view.PermissionTable;
import mobi.zendanix.integrate.activity.view.PrivacyDialog;
import mobi.zendanix.integrate.activity.view.RequestPermissionActivity;
import mobi.zendanix.integrate.d.ResponseListener;
import mobi.zendanix.integrate.d.FallbackRequest;
import mobi.zendanix.integrate.model.AgreeResult;
import mobi.zendanix.integrate.model.CacheResult;
import mobi.zendanix.integrate.model.GameUpdateResult;
import mobi.zendanix.integrate.model.LoginResult;
import mobi.zendanix.integrate.model.NoticeResult;
import mobi.zendanix.integrate.model.OrderResult;
import mobi.zendanix.integrate.parser.AgreeParser;
import mobi.zendanix.integrate.model.parser.CacheInfoParser;
import mobi.zendanix.integrate.parser.CacheUploadParser;
import mobi.zendanix.integrate.parser.GameUpdateParser;
import mobi.zendanix.integrate.parser.LoginParser;
import mobi.zendanix.integrate.parser.NoticeParser;
import mobi.zendanix.integrate.parser.OrderParser;
import mobi.zendanix.integrate.overlay.progress.LoadingOverlay;
import mobi.zendanix.integrate.i.AesCrypto;
import mobi.zendanix.integrate.i.AppUpdater;
import mobi.zendanix.integrate.i.DebugLog;
import mobi.zendanix.integrate.i.Md5Util;
import mobi.zendanix.integrate.i.NumberParser;
import mobi.zendanix.integrate.i.PrefsStore;
import mobi.zendanix.tj.ZendaNixTjEventInfo;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONException;
import org.json.JSONObject;

public class DefaultGameMethod implements GameMethodInterface {

    protected Activity activity;
	protected Context context;
	
	/**
	 * Shared static entry point: getInstance throws while this is null, and applicationInit and
	 * verifyLogin call label and version methods on it rather than on this.
	 */
	protected static DefaultGameMethod instance;

    protected GameSDKInitListener initListener;
    protected GameSDKLoginListener loginListener;
    protected GameSDKLogoutListener logoutListener;
    protected GameSDKPaymentListener paymentListener;
    protected GameSDKExitListener exitListener;
    protected GameSDKPreventAddictionListener preventAddictionListener;
    protected GameSDKDevelopListener developListener;
    protected GameSDKWelcomeListener welcomeListener;

	protected JSONObject gameConfig;
    private String gameName = "未命名";
    
    /**
     * Static, so every instance shares the logged-in core user and open id; saveLoginInfo fills
     * them and resetLoginState sets both back to "".
     */
    public static String loginAccount = "";
    public static String openId = "";
    private static String cpExtraInfo = "";
    private String channelUserId = "";
    private String channelToken = "";

    private ZendaNixTjEventInfo tjEventInfo;

    /**
     * Chooses the logout path (false calls the channelSdkLogout hook, true runs performLogout),
     * gates onRoleSaved to the false case, and is reported as channelAlter "0" when true and "1"
     * when false.
     */
    protected boolean channelLoggedIn;

    protected RoleInfo roleInfo;

    protected final boolean supportsPayment = true;
    private final boolean supportsExit = true;
    protected final boolean supportsLogin = true;
    protected final boolean supportsRoleInfo = false;

    protected boolean updateChecked = false;
    /**
     * Set by performLogout and cleared again only when verifyLogin succeeds.
     */
    protected boolean logoutPending = false;

    /**
     * Named values for smFlag (no/yes) and for exitMode (none/channel/zendanix).
     */
    protected final int smFlagNo = 0;
    protected final int smFlagYes = 1;
    protected final int exitModeNone = 0;
    protected final int exitModeChannel = 1;
    protected final int exitModeZendanix = 2;

    /**
     * exit() shows the channel confirm dialog in this mode and the logout-or-exit dialog
     * otherwise; performLogout switches the zendanix mode back to this value.
     */
    protected int exitMode = exitModeChannel;

    /**
	 * 更新检查后是否已进入渠道登录
	 */
	private boolean updateDialogShown = false;
	/**
	 * 0, 未知状态(更新信息还没返回) 
	 * 1, 无需强制更新，可进入渠道登录
	 * 2, 强制更新，不再进入登录
	 */
    private int strongUpdateState = 0;
    /**
     * State moves from 0 (reset by initSdkFlow) to 1 or 2 in checkStrongUpdate's callbacks, and
     * login() branches on it.
     */
    private int getStrongUpdateState() {
        return strongUpdateState;
    }
    private void setStrongUpdateState(int strongUpdateState) {
        this.strongUpdateState = strongUpdateState;
    }

    protected RoleInfo getRoleInfo() {
        return roleInfo;
    }
    protected void setRoleInfo(RoleInfo roleInfo) {
        this.roleInfo = roleInfo;
    }

    public String getGameName() {
        return gameName;
    }
    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    /**
     * The context argument is ignored; activity and context stay null until applicationInit and
     * onCreate or login assign them.
     */
    protected DefaultGameMethod(Context context){
    }
	
	/**
	 * Throws IllegalArgumentException rather than creating an object, so it only works after
	 * instance has been assigned; the Context overload below ignores its argument and delegates
	 * here.
	 */
	public static DefaultGameMethod getInstance(){
		if(instance == null){
			throw new IllegalArgumentException("You should use applicationInit(Context context) to initialize sdk.");
		}
        return instance;
	}

    public static DefaultGameMethod getInstance(Context context){
        return getInstance();
    }
	
	public void setGameSDKInitListener(GameSDKInitListener listener) {
		initListener = listener;
	}

	public void setGameSDKLoginListener(GameSDKLoginListener listener) {
		loginListener = listener;
	}

	public void setGameSDKLogoutListener(GameSDKLogoutListener listener) {
		logoutListener = listener;
	}

	public void setGameSDKPaymentListener(GameSDKPaymentListener listener) {
		paymentListener = listener;
	}

	public void setGameSDKExitListener(GameSDKExitListener listener) {
		exitListener = listener;
	}

	public void setGameSDKPreventAddictionListener(GameSDKPreventAddictionListener listener) {
		preventAddictionListener = listener;
	}

	public void setGameSDKDevelopListener(GameSDKDevelopListener listener) {
		developListener = listener;
	}

    /**
     * Sends nothing when the base params are null or the derived key is empty, so the listener is
     * then never called; data that is not JSON object text throws inside the try, is printed, and
     * likewise sends nothing.
     */
    protected static void uploadCacheInfo(Context context, String data, ResponseListener<CacheResult> listener) {
        FallbackRequest<CacheResult> request = new FallbackRequest<>(context, null, new CacheUploadParser(), listener);
        JSONObject req = RequestParamBuilder.buildRequestParams(context, "", true);
        if(req != null){
            try {
                String key = buildCacheKey(context, req);
                if(!TextUtils.isEmpty(key)){
                    req.put("key", key);
                    req.put("data", new JSONObject(data));
                    request.request(Constants.UPLOAD_CACHE_INFO, req.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same flow as uploadCacheInfo but reads through the activity field, so onCreate or login must
     * have set it; on null params or an empty key no request is made and no callback arrives.
     */
    protected void fetchCacheInfo(ResponseListener<String> listener) {
        FallbackRequest<String> request = new FallbackRequest<>(activity, null, new CacheInfoParser(), listener);
        JSONObject req = RequestParamBuilder.buildRequestParams(activity, "", true);
        if(req != null){
            try {
                String key = buildCacheKey(activity, req);
                if(!TextUtils.isEmpty(key)){
                    req.put("key", key);
                    request.request(Constants.GET_CACHE_INFO, req.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 由设备标识与包名生成缓存键
    private static String buildCacheKey(Context context, JSONObject params) {
        // optString yields "" for a missing field, so with both device fields absent the hash
        // covers only the package name; null params give "", which callers treat as a reason to
        // skip the request.
        return params != null
                ? Md5Util.md5(params.optString("android_id") + params.optString("android_serial_number")
                + context.getPackageName()) : "";
    }
	
	/**
	 * Order matters: config constants are filled before the statistics info reads them. A missing
	 * ZENDANIX_GAME_ID makes getInt throw, and every constant after it then keeps its previous
	 * value.
	 */
	@Override
	public void applicationInit(Context context) {
        logDebug("super applicationInit");
        this.context = context;
        disableHiddenApi();
		
		// A JSONException below stops at the first failing call, leaving gameConfig and every
		// later constant as it was; the version and statistics blocks still run because they sit
		// in their own try blocks.
		String data = AesCrypto.decodeAsset(context, "data.sm");
		try{
			gameConfig = new JSONObject(data);
			Constants.ZENDANIX_GAME_ID = gameConfig.getInt("ZENDANIX_GAME_ID");
            Constants.ZENDANIX_PACKET_ID = gameConfig.optInt("ZENDANIX_PACKET_ID", 0);
	
            Constants.CHECK_PACKAGE = gameConfig.optString("CHECK_PACKAGE", "cl");
            Constants.SDK_ID = gameConfig.optString("SDK_ID", "");
            Constants.CHANNEL_ID = gameConfig.optString("CHANNEL_ID", "");
            Constants.CHANNEL_VERSION = gameConfig.optString("CHANNEL_VERSION", "");
            Constants.SERIAL_ID = gameConfig.optString("SERIAL_ID", "");
            Constants.SERIAL_VERSION = gameConfig.optString("SERIAL_VERSION", "");
            Constants.SUBJECT_ID = gameConfig.optString("SUBJECT_ID", "1");
            Constants.PY_ID = gameConfig.optString("PY_ID", "");
		}catch(JSONException e){
			e.printStackTrace();
		}

        // Kept separate so a failure reading the app version cannot prevent the statistics SDK
        // from being created below.
        try{
            Constants.APP_VERSION_NAME = AppUpdater.getAppVersionName(context);
            Constants.APP_VERSION_CODE = AppUpdater.getAppVersionCode(context);

            Constants.CHANNEL_SDK_VERSION = getVersion();
            
        }catch (Exception e){
            e.printStackTrace();
        }
        logDebug("statistics create");
        try{
            tjEventInfo = new ZendaNixTjEventInfo();
            tjEventInfo.setSdkId(Constants.SDK_ID);
            tjEventInfo.setChannelId(Constants.CHANNEL_ID);
            // Label, versions and game name come from the static instance, so overrides on that
            // object decide what the statistics SDK reports; a NullPointerException here is caught
            // and create is skipped.
            tjEventInfo.setChannelLabel(instance.getInnerChannelLabel());
            tjEventInfo.setChannelVersion(instance.getVersion());
            tjEventInfo.setSdkVersion(instance.getZendanixVersion());
            tjEventInfo.setGameName(instance.getGameName());
            tjEventInfo.setGameId(Constants.ZENDANIX_GAME_ID);
            tjEventInfo.setPackageId(Constants.ZENDANIX_PACKET_ID);
            ZendaNixTjSdk.setDebug(true);
            ZendaNixTjSdk.create(context, tjEventInfo);
        }catch (Exception e){
            e.printStackTrace();
        }
	}

    private void disableHiddenApi(){
        // Only API 28 is touched; other versions skip both reflective blocks entirely.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.P){
            try {
                Class packageClass = Class.forName("android.content.pm.PackageParser$Package");
                Constructor constructor = packageClass.getDeclaredConstructor(String.class);
                constructor.setAccessible(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Marks ActivityThread's mHiddenApiWarningShown as true so Android 9 treats its
            // non-SDK API warning as already shown; each block has its own try, so a failure in
            // the first still lets this one run.
            try {
                Class clazz = Class.forName("android.app.ActivityThread");
                Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
                currentActivityThread.setAccessible(true);
                Object activityThread = currentActivityThread.invoke(null);
                Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
                mHiddenApiWarningShown.setAccessible(true);
                mHiddenApiWarningShown.setBoolean(activityThread,true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Activity activity) {
        logDebug("super onCreate");
        this.activity = activity;
        // The base label is "白包", so the base class always requests the agreement first; only a
        // subclass reporting "ysdk" skips it and goes straight to the permission check.
        if(!"ysdk".equals(getInnerChannelLabel())){
            requestAgreement(activity);
        }else{
            // 动态权限系统入口
            checkAndRequestPermissions(activity);
        }
    }
    /**
     * Success goes to handleAgreementInfo; a failure shows the retry dialog, whose retry button
     * calls this method again, so the flow loops until it succeeds or the user exits.
     */
    private void requestAgreement(final Activity activity) {
        FallbackRequest<AgreeResult> request = new FallbackRequest<>(activity, null, new AgreeParser(),
                new ResponseListener<AgreeResult>() {
                    @Override
                    public void onSuccess(AgreeResult result) {
                        DebugLog.debug("获取协议成功");
                        handleAgreementInfo(activity, result);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        DebugLog.debug("获取协议失败");
                        showNetworkErrorDialog(activity);
                    }
                });
        JSONObject req = RequestParamBuilder.buildRequestParams(activity, "", true);
        request.request(Constants.GET_AGREE, req.toString());
    }

    /**
     * Stored versions default to 0. Example: stored privacy 3 and user 2, server 3 and 2, read
     * flag true, no newly added permission group: initSdkFlow runs with no dialog. A newer server
     * version on either field shows the changed dialog if the agreement was read before, else the
     * full one. A null result or any zero version skips agreements and checks permissions.
     */
    private void handleAgreementInfo(Activity activity, AgreeResult result){
        if(result != null){
            DebugLog.debug(result.toString());
            if(result.getPrivacyVersion() != 0 && result.getUserVersion() != 0){
                onAgreementChecked(activity);
                int oldPrivacyVersion = PrefsStore.create(activity).getInt(Constants.PRIVACY_VERSION, 0);
                int oldUserVersion = PrefsStore.create(activity).getInt(Constants.USER_VERSION, 0);
                boolean needReadAgree = PrefsStore.create(activity).getBoolean(Constants.READ_AGREE_STATE, false);
                // Must run before buildNewPermissionText, because this call marks the manifest's
                // permission groups in PermissionTable.groupResults, which that method compares
                // against the stored list.
                String permissionText = buildPermissionText(activity);
                if(result.getPrivacyVersion() <= oldPrivacyVersion && result.getUserVersion() <= oldUserVersion){
                    if(needReadAgree){
                        // 检查新增权限
                        String changedText = buildNewPermissionText(activity);
                        if(!TextUtils.isEmpty(changedText)){
                            showChangedAgreementDialog(activity, result, changedText);
                        }else{
                            // 初始化
                            initSdkFlow(activity);
                        }
                    }else{
                        showAgreementDialog(activity, result, permissionText);
                    }
                }else{
                    // 需要显示协议
                    if(needReadAgree){
                        showChangedAgreementDialog(activity, result, buildNewPermissionText(activity));
                    }else{
                        showAgreementDialog(activity, result, permissionText);
                    }
                }
            }else{
                checkAndRequestPermissions(activity);
            }
        }else{
            checkAndRequestPermissions(activity);
        }
    }

    /**
     * Clears the read flag only when AGREE_TO_LOGIN is false, so the next handleAgreementInfo
     * shows the full dialog instead of the changed one or none.
     */
    protected void resetReadAgreeState(Activity activity) {
        boolean agreeLogin = PrefsStore.create(activity).getBoolean(Constants.AGREE_TO_LOGIN, false);
        if(!agreeLogin){
            PrefsStore.create(activity).putBoolean(Constants.READ_AGREE_STATE, false);
        }
    }

    /**
     * Made non-cancelable so only the two buttons close it; exit releases the SDK and reports
     * onExit(0) but, unlike the privacy dialog's cancel, does not kill the process.
     */
    private void showNetworkErrorDialog(final Activity activity){
        AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle("网络异常").setMessage("初始化失败，请检查网络")
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestAgreement(activity);
                    }
                })
                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        releaseSdk();
                        if (exitListener != null) {
                            exitListener.onExit(0, "exit");
                        }
                    }
                })
                .show();
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The stored list holds one integer per group, newline-separated, as written by
     * saveAgreementState. A group is listed only if now 1 and its stored value is lower. Example:
     * stored "1\n0\n" splits to two entries, so with current results {1,1,1} only group 1 is
     * listed and group 2 is ignored. An empty stored string splits to [""], which fails to parse
     * and counts as 0.
     */
    private String buildNewPermissionText(Activity activity){
        String historyPermissionList = PrefsStore.create(activity).getString(Constants.AGREE_PERMISSIONS_LIST, "");
        String[] groups = historyPermissionList.split("\n");
        String permissionList = "";
        for(int i = 0; i < PermissionTable.groupResults.length; i++){
            if(i < groups.length){
                int history = 0;
                try{
                    history = Integer.valueOf(groups[i]);
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                if(PermissionTable.groupResults[i] > history){
                    if(PermissionTable.groupResults[i] == 1){
                        permissionList += PermissionTable.permissionGroupNames[i] + "：" + PermissionTable.permissionDescriptions[i] + "\n";
                    }
                }
            }
        }
        return permissionList;
    }

    private void showAgreementDialog(final Activity activity, final AgreeResult result, String permissionText){
        showAgreementDialog(activity, result, permissionText, false);
    }

    private void showChangedAgreementDialog(final Activity activity, final AgreeResult result, String permissionText){
        showAgreementDialog(activity, result, permissionText, true);
    }

    /**
     * Confirm dismisses and goes to the permission screen, which also saves the agreement; cancel
     * releases the SDK, reports onExit(0, "exit") and then kills the process.
     */
    private void showAgreementDialog(final Activity activity, final AgreeResult result, String permissionText, boolean isChangeAgreement){
        final PrivacyDialog privacyDialog = new PrivacyDialog(activity, "温馨提示", permissionText, isChangeAgreement, "同意", "暂不同意", result.getUserUrl(), result.getPrivacyUrl());
        privacyDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                requestPermissionsAfterAgreement(activity, result);
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
                releaseSdk();
                try{
                    if(exitListener != null){
                        exitListener.onExit(0, "exit");
                    }
                    android.os.Process.killProcess(android.os.Process.myPid());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        privacyDialog.show();
    }

    /**
     * Saves versions and the permission snapshot, then starts the SDK flow directly without the
     * permission screen used by requestPermissionsAfterAgreement.
     */
    protected void saveAgreementAndInit(final Activity activity, final AgreeResult result){
        saveAgreementState(activity, result);
        // 初始化
        initSdkFlow(activity);
    }

    /**
     * Example: groupResults {1,0,1} is saved as "1\n0\n1\n", the format buildNewPermissionText
     * splits back into per-group values; the read flag is set true at the same time.
     */
    private void saveAgreementState(Activity activity, AgreeResult result){
        PrefsStore.create(activity).putInt(Constants.USER_VERSION, result.getUserVersion());
        PrefsStore.create(activity).putInt(Constants.PRIVACY_VERSION, result.getPrivacyVersion());
        PrefsStore.create(activity).putBoolean(Constants.READ_AGREE_STATE, true);
        String permissionList = "";
        for(int i : PermissionTable.groupResults){
            permissionList += i + "\n";
        }
        PrefsStore.create(activity).putString(Constants.AGREE_PERMISSIONS_LIST, permissionList);
    }

    /**
     * The agreement is saved before the permission activity starts, so it counts as accepted even
     * if that screen never reports back. The callback lives statically in PermissionHelper and
     * replaces any earlier one. initSdkFlow runs whatever the results array holds, while denial
     * and settings do nothing.
     */
    protected void requestPermissionsAfterAgreement(final Activity activity, AgreeResult result){
        // 请求权限界面
        String[] permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        saveAgreementState(activity, result);

        // 设置参数
        PermissionHelper.setDirectFinish(true);
        PermissionHelper.setCallback(new PermissionListener(){

            @Override
            public void onPermissionsResult(int[] results) {
                initSdkFlow(activity);
            }

            @Override
            public void onPermissionsDenied() {

            }

            @Override
            public void onSettingsRequested() {

            }

        });
        Intent intent = new Intent(activity, RequestPermissionActivity.class);
        intent.putExtra("permissions", permissions);
        activity.startActivity(intent);
    }

    /**
     * Side effect: each PermissionTable group containing any permission this package requests is
     * set to 1 in the static groupResults, and stays set for the process.
     */
    private String buildPermissionText(Context context){
        String text = "";
        try{
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] permissions = pi.requestedPermissions;
            // requestedPermissions is null when the manifest declares none; the resulting
            // exception is caught and the method returns the text built so far, which is "".
            for(int i = 0; i < permissions.length; i++){
                String permission = permissions[i];
                DebugLog.debug(i + "--" + permission);
                for(int j = 0; j < PermissionTable.allPermissionGroups.length; j++){
                    if(PermissionTable.groupResults[j] != 1){
                        String[] permissionGroup = PermissionTable.allPermissionGroups[j];
                        for(String groupPermission : permissionGroup){
                            if(groupPermission.equals(permission)){
                                PermissionTable.groupResults[j] = 1;
                                break;
                            }
                        }
                    }
                }
            }
            for(int i = 0; i < PermissionTable.groupResults.length; i++){
                if(PermissionTable.groupResults[i] == 1){
                    String permissionText = " - " + PermissionTable.permissionGroupNames[i] + "：" + PermissionTable.permissionDescriptions[i] + "\n";
                    // Groups 5 and 8 are prepended as they are reached, so with groups 2, 5 and 8
                    // set the text reads 8, 5, 2: the last prepended group ends up first.
                    if(i == 5 || i == 8){  // 第5、8组权限排在最上面
                        text = permissionText + text;
                    }else{
                        text += permissionText;
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        DebugLog.debug(text);
        return text;
    }

    /**
     * Update flags are reset before checkStrongUpdate so a login() call during the check sees
     * state 0 and starts its own check. This check passes showLoginDialog false and never starts
     * channel login itself. The notice request runs alongside it, and onInitComplete fires right
     * away, before either response arrives.
     */
    protected void initSdkFlow(Activity activity) {
        ZendaNixTjSdk.initTj(activity, tjEventInfo);

        RequestParamBuilder.deviceInfoDirty = true;
        onBeforeInit(activity);
        // 获取公告、版本更新
        updateDialogShown = false;
        setStrongUpdateState(0);
        checkStrongUpdate(activity, false, "1", null);
        fetchNotice(activity);
        onInitComplete(activity);
    }

    /**
     * Both branches run initSdkFlow when every permission is already granted. With label "ysdk",
     * READ_PHONE_STATE must also be granted alongside the confirm flag; other labels need only the
     * flag. Otherwise a request dialog appears, and since permissionListion's denial handler calls
     * this method again, the dialog repeats until permissions are granted or the settings path
     * sets the flag.
     */
    private void checkAndRequestPermissions(final Activity activity){
        boolean checkPhoneState = getInnerChannelLabel().equalsIgnoreCase("ysdk");
        String[] permissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"};
        if(checkPhoneState){
            if(PermissionHelper.hasPermissions(permissions, activity)){
                initSdkFlow(activity);
            }else{
                if(ContextCompat.checkSelfPermission(activity, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED && isPermissionConfirmed()){
                    initSdkFlow(activity);
                }else{
                    logMessage("请求权限组有权限没有被授予，开启弹窗进行权限请求的操作");
                    PermissionHelper.setCallback(permissionListion);
                    PermissionHelper.setCheckPhoneState(checkPhoneState);
                    PermissionRequestDialog dialog = new PermissionRequestDialog(activity, permissions);
                    dialog.show();
                }
            }
        }else{
            if(PermissionHelper.hasPermissions(permissions, activity)){
                initSdkFlow(activity);
            }else{
                if(isPermissionConfirmed()){
                    initSdkFlow(activity);
                }else{
                    logMessage("请求权限组有权限没有被授予，开启弹窗进行权限请求的操作");
                    PermissionHelper.setCallback(permissionListion);
                    PermissionHelper.setCheckPhoneState(checkPhoneState);
                    PermissionRequestDialog dialog = new PermissionRequestDialog(activity, permissions);
                    dialog.show();
                }
            }
        }
    }

    /**
     * Reads through the activity field; any exception, such as a null activity after onDestroy,
     * yields false.
     */
    protected boolean isPermissionConfirmed(){
        boolean result = false;
        try {
            result = PrefsStore.create(activity).getBoolean(Constants.PERMISSIONS_CONFIRM, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True for four fixed labels; the base label "白包" matches none of them.
     */
    private boolean isZendanixChannel() {
        String innerChannelLabel = getInnerChannelLabel();
        return innerChannelLabel.equals("bc") || innerChannelLabel.equals("zendanix")
                || innerChannelLabel.equals("lenovo") || innerChannelLabel.equals("smtest");
    }

    /**
     * Callbacks act on whatever activity the field holds when they fire, not on the activity that
     * showed the dialog; choosing settings stores PERMISSIONS_CONFIRM so later checks pass without
     * the dialog.
     */
    public PermissionListener permissionListion = new PermissionListener(){

        @Override
        public void onPermissionsResult(int[] results) {
            initSdkFlow(activity);
        }

        @Override
        public void onPermissionsDenied() {
            // 再次请求
            checkAndRequestPermissions(activity);
        }

        @Override
        public void onSettingsRequested() {
            PrefsStore.create(activity).putBoolean(Constants.PERMISSIONS_CONFIRM, true);
        }
    };

    /**
     * Hook called by initSdkFlow after statistics init and before the update and notice requests.
     */
    protected void onBeforeInit(final Activity activity) {

    }

    /**
     * 检查强制更新，需要时弹更新提示框
     */
    protected void checkStrongUpdate(final Activity activity, final boolean showLoginDialog, final String showTime, final GameUpdateActivity.UpdateCallback callback) {
        // Orientation is captured when the check starts and is passed to the update screen, not
        // re-read when the response arrives.
        final boolean isLandscape = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        FallbackRequest<GameUpdateResult> request = new FallbackRequest<>(activity, null, new GameUpdateParser(),
                new ResponseListener<GameUpdateResult>() {
                    @Override
                    public void onSuccess(GameUpdateResult updateResult) {
                        // Any of these means no update to show. Example: installed version code 12
                        // and server 12 fails the third test. State becomes 1, a login-triggered
                        // check starts channel login at most once, and a showTime "2" check with a
                        // callback reports onUpdateSkipped.
                        if(!"0".equals(updateResult.getCode())
                                || NumberParser.isEmpty(updateResult.getUpdateUrl())
                                || updateResult.getVersionCode() <= AppUpdater.getAppVersionCode(activity)
                                || !showTime.equals(updateResult.getShowTime())){
                            setStrongUpdateState(1);
                            if(showLoginDialog && !updateDialogShown){
                                updateDialogShown = true;
                                startChannelLogin(activity);
                            }
                            if ("2".equals(showTime) && callback != null) {
                                callback.onUpdateSkipped();
                            }
                            return;
                        }
                        logDebug("strongUpdate onSuccess");
                        // A forced update screen already launched by an earlier check is not
                        // launched again.
                        if (getStrongUpdateState() == 2){
                            logDebug("strongUpdate is already showed");
                            return;
                        }
                        //弱强制有跳过，一段时间内不弹窗，登录走下面逻辑
                        if ("2".equals(updateResult.getUpdateType())){
                            setStrongUpdateState(1);
                            long time = PrefsStore.create(activity).getLong("not_show_update", 0L);
                            long now = System.currentTimeMillis();
                            if(now - time < 7 * 24 * 60 * 60 * 1000L){
                                if(showLoginDialog && !updateDialogShown){
                                    updateDialogShown = true;
                                    startChannelLogin(activity);
                                }
                                return;
                            }
                        } else {
                            //强更不能跳过，清除本地保存时间
                            PrefsStore.create(activity).putLong("not_show_update", 0L);
                            setStrongUpdateState(2);
                        }

                        // Version, URL, exit listener and callback are stored on AppUpdater and
                        // the static GameUpdateActivity fields before the screen starts, so the
                        // values are in place when it opens.
                        AppUpdater.updateVersionCode(activity, updateResult.getVersionCode());
                        AppUpdater.updateDownloadUrl(activity, updateResult.getUpdateUrl());
                        GameUpdateActivity.setGameSDKExitListener(exitListener);
                        GameUpdateActivity.setUpdateCallback(callback);
                        Intent intent = new Intent(activity, GameUpdateActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("url", updateResult.getUpdateUrl());
                        intent.putExtra("weak_coercion", "2".equals(updateResult.getUpdateType()));
                        intent.putExtra("content", updateResult.getContent());
                        intent.putExtra("isLandscape", isLandscape);
                        activity.startActivity(intent);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        // Any code other than -1 is treated like no update: state 1, and login
                        // proceeds if this check came from login().
                        if(errorCode != -1){
                            setStrongUpdateState(1);
                            if(showLoginDialog && !updateDialogShown){
                                updateDialogShown = true;
                                startChannelLogin(activity);
                            }
                            logDebug("no update version:" + errorCode + ":" + message);
                            return;
                        }
                        // With code -1 the state stays where it was (0 after initSdkFlow), so a
                        // login-triggered check reports failure and the next login() call checks
                        // again; loginListener must be set here.
                        if(showLoginDialog){
                            showToast(activity, "无网络连接，请检查网络设置");
                            loginListener.onLoginFailed(-1, Constants.STRING_LOGIN_FAIL);
                        }
                        logDebug("check update version on failure:" + errorCode + ":" + message);
                    }
                });

        try {
            JSONObject req = RequestParamBuilder.buildRequestParams(activity, "", true);
            req.put("spread_channel_id", "");
            request.request(Constants.STRONG_UPDATE, req.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first notice of a non-empty list is shown; errors are just logged and do not affect
     * the rest of initialization.
     */
    protected void fetchNotice(final Activity activity){
        FallbackRequest<NoticeResult> request = new FallbackRequest<>(activity,
                null,
                new NoticeParser(),
                new ResponseListener<NoticeResult>() {
                    @Override
                    public void onSuccess(NoticeResult noticeResult) {
                        if (noticeResult != null) {
                            DebugLog.debug("获取公告成功显示公告");
                            List<NoticeResult.Notice> notices = noticeResult.getNotices();
                            if (notices != null && notices.size() > 0) {
                                showNoticeDialog(activity, notices.get(0).getTitle(), notices.get(0).getContent());
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        DebugLog.debug("获取公告失败");
                        logMessage("no notice");
                    }
                });
        JSONObject req = RequestParamBuilder.buildRequestParams(activity, "", true);
        request.request(Constants.GET_NOTICE, req.toString());
    }

    private void showNoticeDialog(Activity activity, String title, String message) {
        NoticeDialog noticeDialog = new NoticeDialog(activity, title, message);
        noticeDialog.show();
    }


    @Override
    public void onStop(Activity activity) {
        logDebug("super onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        // After releasing, activity and context are nulled, so later calls that read the activity
        // field, such as event reporting or isPermissionConfirmed, see null.
        logDebug("super onDestroy");
        releaseSdk();
        this.activity = null;
        context = null;
    }

    /**
     * 释放当前渠道所有资源
     */
    protected void releaseSdk(){
        // 渠道释放
    	try {
	        // All three steps share one try, so an exception from the channel release skips
	        // clearing the login state and the destroy_online event.
	        releaseResources();
            resetLoginState();
            // 在线事件
            reportDestroyOnlineEvent();
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }

	@Override
	public void onResume(Activity activity) {
        logDebug("super onResume");
	}

	@Override
	public void onPause(Activity activity) {
        logDebug("super onPause");
	}

    @Override
    public void onStart(Activity activity) {
        logDebug("super onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        logDebug("super onRestart");
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig){
        logDebug("super onConfigurationChanged");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
        logDebug("super onActivityResult");
    }

    @Override
    public void onNewIntent(Activity activity , Intent intent){
        logDebug("super onNewIntent");
    }

	@Override
    public void login(final Activity activity){
        logDebug("super login");
        this.activity = activity;
    	
    	int smStrongUpdateState = getStrongUpdateState();
    	// State 0 runs the update check with showLoginDialog true and its callbacks start channel
    	// login once; 1 starts it directly; 2 (forced update) and any other value fail through
    	// loginListener, which must then be non-null.
    	if (smStrongUpdateState == 0) {
    		logDebug("smSdk strongUpdateState " + smStrongUpdateState);
			checkStrongUpdate(activity, true, "1", null);
		} else if (smStrongUpdateState == 1) {
			logDebug("smSdk strongUpdateState " + smStrongUpdateState);
			startChannelLogin(activity);
		} else if (smStrongUpdateState == 2){
			logDebug("smSdk strongUpdateState " + smStrongUpdateState);
			loginListener.onLoginFailed(-1, Constants.STRING_LOGIN_FAIL);
		} else {
			logDebug("smSdk strongUpdateState 非法值" + smStrongUpdateState);
			loginListener.onLoginFailed(-1, Constants.STRING_LOGIN_FAIL);
		}
    }

    /**
     * 渠道登录
     */
    protected void startChannelLogin(Activity activity){
        // Does nothing here; channel subclasses start their own login and report the credentials
        // through verifyLogin.
        logDebug("channelSdkLogin");
    }

	@Override
	public void pay(final Activity activity, final PayInfo payInfo) {
        logDebug("super pay");
        // Order creation is posted to the UI thread because the request shows a LoadingOverlay on
        // this activity.
        activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				requestPayOrder(activity, payInfo); // 请求支付订单
			}
		});
	}

	@Override
	public void logout(final Activity activity) {
		logDebug("super logout");

		// The base class never sets channelLoggedIn, so the base logout only calls the empty
		// channelSdkLogout hook; performLogout runs once a subclass sets the flag.
		if(!channelLoggedIn) {
            channelSdkLogout(activity);
        } else {
            performLogout(activity);
        }
	}

    protected void channelSdkLogout(Activity activity) {

    }

    /**
     * Events go out before resetLoginState so the logout event still carries the core user;
     * logoutListener is called on the UI thread and must be non-null.
     */
    protected void performLogout(Activity activity) {
        logoutPending = true;

        if (exitMode == exitModeZendanix) {
            exitMode = exitModeChannel;
            channelLoggedIn = false;
        }

        reportLogoutEvent();
        reportStopOnlineEvent();

        resetLoginState();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logoutListener.onLogoutSuccess();
            }
        });
    }

    /**
     * Events are sent through the activity field, so after onDestroy they get a null activity.
     */
    private void reportLogoutEvent() {
        final ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
        tjEventInfo.setEventKey("logout");
        tjEventInfo.setCoreUser(getLoginAccount());
        tjEventInfo.setChannelInfo(childChannelInfo);
        ZendaNixTjSdk.tjEvent(activity, tjEventInfo);
    }

    private void reportStopOnlineEvent() {
        final ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
        tjEventInfo.setEventKey("stop_online");
        tjEventInfo.setChannelInfo(childChannelInfo);
        ZendaNixTjSdk.tjEvent(activity, tjEventInfo);
    }

    private void reportDestroyOnlineEvent() {
        final ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
        tjEventInfo.setEventKey("destroy_online");
        tjEventInfo.setChannelInfo(childChannelInfo);
        ZendaNixTjSdk.tjEvent(activity, tjEventInfo);
    }

    /**
     * Also loads the stored id into Constants.DEVICE_ID; the result is inverted, so an empty
     * stored id returns true and a stored one returns false.
     */
    protected boolean loadDeviceId(Activity activity){
        Constants.DEVICE_ID = PrefsStore.create(activity).getString(Constants.STRING_DEVICE_ID, "");
        boolean loaded = !TextUtils.isEmpty(Constants.DEVICE_ID);
        return !loaded;
    }

    protected String getLoginAccount(){
        return loginAccount == null ? "" : loginAccount;
    }

    protected void setLoginAccount(String account){
        loginAccount = account;
    }

    public static String getOpenId(){
        return openId;
    }

    public static void setOpenId(String id){
        openId = id;
    }

    protected String getCpExtraInfo(){
        return cpExtraInfo;
    }

    protected void setCpExtraInfo(String extraInfo){
        cpExtraInfo = extraInfo;
    }

    protected String getChannelUserId(){
        return channelUserId == null ? "" : channelUserId;
    }

    protected void setChannelUserId(String userId){
        channelUserId = userId;
    }

    protected String getChannelToken(){
        return channelToken;
    }

    protected void setChannelToken(String token){
        channelToken = token;
    }

    /**
     * Only account and open id are cleared; channel user id, channel token and cpExtraInfo keep
     * their values.
     */
    protected void resetLoginState(){
        setLoginAccount("");
        setOpenId("");
    }

    protected boolean checkLoggedIn(Activity activity) {
        if(TextUtils.isEmpty(getLoginAccount())) {
        	logMessage("未登录");
        	return false;
        }
        return true;
    }

	@Override
	public void exit(Activity activity) {
		logDebug("super exit");
		// The base mode is exitModeChannel, so the base class shows the plain exit confirmation
		// unless a subclass changes exitMode.
		if(exitMode == exitModeChannel){
            channelSdkExit(activity);
        } else {
            showExitOrLogoutDialog(activity);
		}
	}

    /**
     * Codes reported: confirming gives onExit(0) after releasing the SDK, "no" gives onCancel(1),
     * and back or outside-touch cancel gives onCancel(2); the process is not ended here.
     */
    protected void channelSdkExit(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity).setIcon(android.R.drawable.ic_dialog_alert).setTitle("退出").setMessage("确定要退出游戏吗？")
                        .setPositiveButton("是", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                logMessage("exit, on exit");
                                releaseSdk();
                                if(exitListener != null)
                                    exitListener.onExit(0, "exit");
                            }
                        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        logMessage("exit, on cancel");
                        if(exitListener != null)
                            exitListener.onCancel(1, "cancel");
                    }
                })
                        .setOnCancelListener(new DialogInterface.OnCancelListener(){
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                logMessage("exit, on cancel");
                                if(exitListener != null)
                                    exitListener.onCancel(2, "cancel");
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Unlike channelSdkExit, this builds and shows the dialog without posting to the UI thread, so
     * callers must already be on it; the logout button goes through logout() and its
     * channelLoggedIn check.
     */
    protected void showExitOrLogoutDialog(final Activity activity) {
        logMessage("smSdkExit");
        new AlertDialog.Builder(activity)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("注销或退出")
                .setMessage("请选择您想要的操作")
                .setPositiveButton("注销", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logout(activity);
                    }
                })
                .setNeutralButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logMessage("确定退出");
                        releaseSdk();
                        if(exitListener != null)
                            exitListener.onExit(0, "exit");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logMessage("取消");
                        if(exitListener != null)
                            exitListener.onCancel(1, "cancel");
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        logMessage("退出取消");
                        if(exitListener != null)
                            exitListener.onCancel(2, "cancel");
                    }
                })
                .show();
    }

	@Override
	public void showFloatButton(final Activity activity, boolean isShown) {
        logDebug("super showFloatButton " + isShown);
	}

	@Override
	public void saveRoleInfo(Activity activity, RoleInfo roleInfo) {
        logDebug("super saveRoleInfo");
        // The role event is reported and roleInfo stored every time, while the onRoleSaved hook
        // runs only when channelLoggedIn is false; exceptions from either are caught and printed.
        try{
            reportRoleEvent(activity, roleInfo);
            if(!channelLoggedIn) {
                onRoleSaved(activity, roleInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
	}

    @Override
    public void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
        logDebug("super gainGameCoin");
        // Both coin methods forward to the one empty hook and differ only in the key constant
        // passed.
        onGameCoinEvent(activity, gameCoinInfo, Constants.KEY_GAIN_GAME_COIN);
    }

    @Override
    public void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo) {
        logDebug("super consumeGameCoin");
        onGameCoinEvent(activity, gameCoinInfo, Constants.KEY_CONSUM_GAME_COIN);
    }

    @Override
    public boolean checkGameCommunity(Activity activity, boolean isCloseActivityWhenFailed) {
        logDebug("checkGameCommunity called, return false");
        return false;
    }

    @Override
    public void getGameCommunity(Activity activity) {
        logDebug("getGameCommunity called");
    }

	@Override
	public void checkPreventAddiction(Activity activity, boolean isClosedActivityWhenFailed) {
    	// Always reports false, and only when a listener has been set.
    	if (preventAddictionListener != null) {
			preventAddictionListener.onResult(false);
		}
	}

    /**
     * Checks run in a fixed order and the first failure logs, toasts and returns false, whatever
     * showToast is set to; that flag only controls the initial role dump and success toasts.
     * ROLE_TYPE_CASTLE_RANK is not accepted here, so it fails as an undefined scene. A null
     * activity makes showToast return at once.
     */
    protected boolean validateRoleInfo(Activity activity, RoleInfo roleInfo, boolean showToast, boolean validateCreateTime) {
        if(activity == null) {
            logDebug("saveRoleInfo() activty is null");
            showToast(activity, "saveRoleInfo() activty is null");
            return false;
        }
        if(roleInfo == null) {
            logDebug("saveRoleInfo() roleInfo is null");
            showToast(activity, "saveRoleInfo() roleInfo is null");
            return false;
        }
        String roleCreatePrefix = "创建角色";
        String roleRankPrefix = "升级角色";
        String roleLoginPrefix = "登录角色";
        String roleExitPrefix = "退出角色";
        String notice = "saveRoleInfo():" + roleInfo.toString();
        logDebug(notice);
        if(showToast) {
            showToast(activity, roleInfo.toString());
        }
        String roleType = roleInfo.getRoleType();
        if(TextUtils.isEmpty(roleType)) {
            notice = "角色上传场景为空";
            logDebug(notice);
            showToast(activity, notice);
            return false;
        }
        String roleNotice = "";
        if(roleType.equals(Constants.ROLE_TYPE_CREATE_ROLE)) {
            roleNotice = roleCreatePrefix;
        } else if(roleType.equals(Constants.ROLE_TYPE_LEVEL_UP)) {
            roleNotice = roleRankPrefix;
        } else if(roleType.equals(Constants.ROLE_TYPE_ENTER_SERVER)) {
            roleNotice = roleLoginPrefix;
        } else if(roleType.equals(Constants.ROLE_TYPE_EXIT_SERVER)) {
            roleNotice = roleExitPrefix;
        } else {
            notice ="未定义的角色场景";
            logDebug(notice);
            showToast(activity, notice);
            return false;
        }
        if(TextUtils.isEmpty(roleInfo.getRoleId())) {
            notice = roleNotice + " 角色ID 为空";
            logDebug(notice);
            showToast(activity, notice);
            return false;
        }
        if(TextUtils.isEmpty(roleInfo.getRoleName())) {
            notice = roleNotice + " 角色名 为空";
            logDebug(notice);
            showToast(activity, notice);
            return false;
        }
        if(TextUtils.isEmpty(roleInfo.getLevel())) {
            notice = roleNotice + " 角色等级 为空";
            logDebug(notice);
            showToast(activity, notice);
            return false;
        }
        if(TextUtils.isEmpty(roleInfo.getAreaId())) {
            notice = roleNotice + " 角色区服ID 为空";
            logDebug(notice);
            showToast(activity, notice);
            return false;
        }
        if(TextUtils.isEmpty(roleInfo.getArea())) {
            notice = roleNotice + " 角色区服名称 为空";
            logDebug(notice);
            showToast(activity, notice);
            return false;
        }
        // A create time of 0 counts as missing, and is only checked when validateCreateTime is
        // true.
        if(validateCreateTime && roleInfo.getRoleCreateTime() == 0) {
            notice = roleNotice + " 角色创建时间错误";
            logDebug(notice);
            showToast(activity, notice);
            return false;
        }
        notice = roleNotice + "成功";
        logDebug(notice);
        if(showToast) {
            showToast(activity, notice);
        }
        return true;
    }

    /* * * * * * * * * * * *
     *   cp开发者可重写的方法    *
     * * * * * * * * * * * */

    /**
     * 普通/自定义事件，埋点用
     */
    protected void onGameEvent(Activity activity, String event) {

    }

    protected void onGameCoinEvent(Activity activity, GameCoinInfo gameCoinInfo, String key) {

    }

    /**
     * 请求支付订单成功后回调，由子类发起支付
     */
    protected void onPayOrderCreated(Activity activity, PayInfo payInfo, OrderResult result) {

    }

    /**
     * 保存角色信息时回调
     */
    protected void onRoleSaved(Activity activity, RoleInfo roleInfo) {

    }

    /**
     * 释放渠道资源
     */
    protected void releaseResources() {

    }

    /* * * * * * * * * * * * *
     *  cp方案相关，置空重写    *
     * * * * * * * * * * * * */

    public void clearCacheTest(Activity activity) {

    }

    protected void onAgreementChecked(Activity activity) {

    }

	public void developMethod(DevelopRequestInfo devRequestInfo) {
	}

    public void developMethod2(DevelopRequestInfo devRequestInfo) {
	}

    public void developMethod3(DevelopRequestInfo devRequestInfo) {
	}

    protected void onInitComplete(Activity activity) {

    }
    
    /* * * * * * * * * * * * * * *
     *  cp子渠道id获取，子类自行重写    *
     * * * * * * * * * * * * * * */
    protected String childChannelInfo = "";
    
    @Override
    public String getChannelLabel() {
		return "0";
	}

    /**
     * Channel-specific branches in this file compare against this label ("ysdk", "vivo", "huawei2"
     * and CHANNEL_LABEL_YXF); the base value matches none of them.
     */
    public String getInnerChannelLabel() {
		return "白包";
	}

	@Override
	public String getVersion() {
		return "0";
	}

	@Override
	public String getZendanixVersion() {
		return "2.0.19";
	}

	@Override
	public String getZendanixBranchVersion() {
		return "";
	}
	
	public static void setScreentOrient(int orient){
        DebugLog.logAlways("super setScreentOrient " + orient);
		// Only 1, 2 and 4 are stored; any other value, such as 3, leaves the previous orientation
		// in place.
		if(orient == 1 || orient == 2 || orient == 4){
			Constants.SCREENT_ORIENT = orient;
		}
	}

    public static void setDebug(boolean isDebug){
    }

    protected void logMessage(String message) {
        DebugLog.debug(message);
    }

    protected void logDebug(String message) {
        // Always logs at verbose level whatever the debug setting; prefixing "" turns a null
        // message into "null" instead of passing null to Log.
        Log.v("zendanix_debug", "" + message);
    }

    /**
     * Success hands the order to the onPayOrderCreated hook, which must start the channel payment;
     * failure calls paymentListener, which must be non-null.
     */
    protected void requestPayOrder(final Activity activity, final PayInfo payInfo) { // 请求支付订单
        FallbackRequest<OrderResult> request = new FallbackRequest<>(activity,
                new LoadingOverlay(activity),
                new OrderParser(),
                new ResponseListener<OrderResult>() {
                    @Override
                    public void onSuccess(OrderResult orderResult) {
                        logMessage("get orderId success");
                        onPayOrderCreated(activity, payInfo, orderResult);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        logMessage("get orderId failed:" + errorCode + message);
                        paymentListener.onPayFailed(errorCode, "get orderId failed");
                    }
                });
        // A null param object posts an empty body; a JSONException partway stops adding fields but
        // still posts what was built.
        JSONObject req = RequestParamBuilder.buildRequestParams(activity, "", true);
        String postJson = "";
        if(req != null){
            try {
                req.put("py_id", Constants.PY_ID);
                if("vivo".equals(getInnerChannelLabel()) || "huawei2".equals(getInnerChannelLabel())){
                    req.put("py_version", "2");
                }else{
                    req.put("py_version", "");
                }
                req.put("amount", payInfo.getTotalFee());
                req.put("co_order_id", payInfo.getCpOrderId());
                req.put("role_server_id", payInfo.getGameServerId());
                req.put("ratio", payInfo.getRatio());
                req.put("coin_name", payInfo.getCoinName());
                req.put("app_id", payInfo.getAppId());
                req.put("product_id", payInfo.getProductId());
                req.put("product_name", payInfo.getProductName());
                // A saved role supplies the open id and a core user looked up from the cache,
                // falling back to the current login values; with no role saved, the login values
                // are sent directly.
                RoleInfo roleInfo = getRoleInfo();
                if(roleInfo != null) {
                    req.put("cp_open_id", resolveOpenId(roleInfo.getOpenId()));
                    req.put("core_user", resolveCoreUser(roleInfo.getOpenId()));
                } else {
                    req.put("cp_open_id", getOpenId());
                    req.put("core_user", getLoginAccount());
                }
                // A null ext is replaced by a new object; the channel info and role fields are
                // added to the same object that is sent as other_ext.
                JSONObject ext = payInfo.getExt();
                if(ext == null) {
                    ext = new JSONObject();
                }
                if(ext != null) {
                    ext.put("child_channel_info", childChannelInfo != null ? childChannelInfo : "");
                    if(roleInfo != null) {
                        ext.put("role_id", roleInfo.getRoleId());
                        ext.put("role_name", roleInfo.getRoleName());
                        ext.put("role_rank", roleInfo.getLevel());
                        ext.put("role_vip", roleInfo.getVip());
                    }
                }
                req.put("other_ext", ext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            postJson = req.toString();
        }
        request.request(Constants.GET_ORDER_ID, postJson);
    }

    /**
     * Shorter overloads fill ext with "" and jsonExt with null.
     */
    protected void verifyLogin(final Activity activity, final String otherAppId, final String otherOpenId, final String otherToken, final String otherSign){
        verifyLogin(activity, otherAppId, otherOpenId, otherToken, otherSign, "");
    }

    protected void verifyLogin(final Activity activity, final String otherAppId, final String otherOpenId, final String otherToken, final String otherSign,
    final String ext) {
        verifyLogin(activity, otherAppId, otherOpenId, otherToken, otherSign, ext, null);
    }

    /**
     * On success logoutPending is cleared and login state saved before the listener runs. The
     * UserInfo carries the open id as its login account, not the core user, plus the label from
     * the static instance.
     */
    protected void verifyLogin(final Activity activity, final String otherAppId, final String otherOpenId, final String otherToken, final String otherSign,
    final String ext, final JSONObject jsonExt) {
        logMessage("login verifying...");
        FallbackRequest<LoginResult> request = new FallbackRequest<>(activity,
                new LoadingOverlay(activity),
                new LoginParser(),
                new ResponseListener<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        logMessage("login verify success：LoginAccount=" + loginResult.getLoginAccount());
                        logoutPending = false;
                        saveLoginInfo(loginResult);

                        UserInfo userInfo = new UserInfo();
                        userInfo.setLoginAccount(loginResult.getOpenId());
                        userInfo.setChannelLabel(instance.getChannelLabel());
                        userInfo.setSessionId(loginResult.getSessionId());

                        loginListener.onLoginSuccess(userInfo);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        logMessage("login verify failed：" + errorCode + "，" + message);
                        loginListener.onLoginFailed(errorCode, message);
                    }
                });
        JSONObject req = RequestParamBuilder.buildRequestParams(activity, "", true);
        String postJson = "";
        if(req != null) {
            try {
                req.put("timestamp", System.currentTimeMillis());
                req.put("other_app_id", otherAppId);
                req.put("other_open_id", otherOpenId);
                req.put("other_token", otherToken);
                // For the YXF label the sign must be JSON object text; otherwise the exception is
                // caught, postJson stays "" and the request goes out with an empty body.
                if(Constants.CHANNEL_LABEL_YXF.equals(getInnerChannelLabel())){
                    JSONObject otherSignJSON = new JSONObject(otherSign);
                    req.put("other_sign", otherSignJSON);
                }else{
                    req.put("other_sign", otherSign);
                }
                int isSm = getSmFlag();
                req.put("is_sm", isSm);
                // With the flag at smFlagNo the ext strings are sent; otherwise other_ext carries
                // the open id instead and jsonExt is dropped.
                if(isSm == smFlagNo) {
                    req.put("other_ext", ext);
                    if(jsonExt != null)
                        req.put("other_json_ext", jsonExt);
                } else {
                    req.put("other_ext", otherOpenId);
                }
                postJson = req.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        request.request(Constants.LOGIN_VERIFY, postJson);
    }

    /**
     * Defaults to 0, which equals smFlagNo, until a subclass calls setSmFlag.
     */
    protected int smFlag;

    protected int getSmFlag() {
        return smFlag;
    }

    protected void setSmFlag(int smFlag) {
        this.smFlag = smFlag;
    }

    /**
     * Keeps an open id to core user map in the cache under CORE_USER_BY_OPEN_ID_KEY, which
     * resolveCoreUser() reads. Unparsable cached text is replaced by an empty map.
     */
    protected void saveLoginInfo(LoginResult loginResult) {
        try {
            // Login fields are set first, so they stay set even if the cache or event steps below
            // throw; a null channel token is stored as is.
            setLoginAccount(loginResult.getCoreUser());
            setOpenId(loginResult.getOpenId());
            setChannelUserId(loginResult.getChannelOpenId());
            setChannelToken(loginResult.getAdditional());

            if(!TextUtils.isEmpty(loginResult.getOpenId())) {
                String jsonStr = CacheHelper.getStoredString(activity, CacheKeys.CORE_USER_BY_OPEN_ID_KEY);
                logMessage("sdk login success, read coreUserByOpenIds:" + jsonStr);
                JSONObject object = null;
                if(TextUtils.isEmpty(jsonStr)) {
                    object = new JSONObject();
                } else {
                    try{
                        object = new JSONObject(jsonStr);
                    }catch (Exception e){
                        e.printStackTrace();
                        object = new JSONObject();
                    }
                }
                // Example: cached {"a":"u1"} with open id "b" and core user "u2" becomes
                // {"a":"u1","b":"u2"}; an existing key is overwritten.
                object.put(loginResult.getOpenId(), loginResult.getCoreUser());
                CacheHelper.putStoredString(activity, CacheKeys.CORE_USER_BY_OPEN_ID_KEY, object.toString());
                logMessage("sdk login success, save coreUserByOpenIds:" + object.toString());
            }

            String doubtableId = loginResult.getDoubtableId();
            if(!TextUtils.isEmpty(doubtableId)){
                ShareCacheHelper.putEncodedString(activity, CacheKeys.DOUBTABLE_ID_KEY, doubtableId);
            }

            if(loginResult != null){
                // A register event goes out only for new accounts, before the login and online_v2
                // events; these events take core user from getLoginAccount, while the stored
                // account above comes from getCoreUser.
                if(loginResult.isRegister()){
                    final ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
                    tjEventInfo.setEventKey("register");
                    tjEventInfo.setOpenId(loginResult.getOpenId());
                    tjEventInfo.setCoreUser(loginResult.getLoginAccount());
                    tjEventInfo.setLoginAccount(loginResult.getLoginAccount());
                    tjEventInfo.setChannelInfo(childChannelInfo);
                    ZendaNixTjSdk.tjEvent(activity, tjEventInfo);
                }

                final ZendaNixTjEventInfo loginEvent = new ZendaNixTjEventInfo();
                loginEvent.setEventKey("login");
                loginEvent.setOpenId(loginResult.getOpenId());
                loginEvent.setCoreUser(loginResult.getLoginAccount());
                loginEvent.setLoginAccount(loginResult.getLoginAccount());
                loginEvent.setChannelInfo(childChannelInfo);
                loginEvent.setChannelAlter(channelLoggedIn ? "0" : "1");
                ZendaNixTjSdk.tjEvent(activity, loginEvent);
                
                final ZendaNixTjEventInfo onlineEvent = new ZendaNixTjEventInfo();
                onlineEvent.setEventKey("online_v2");
                onlineEvent.setCoreUser(loginResult.getLoginAccount());
                onlineEvent.setLoginAccount(loginResult.getLoginAccount());
                onlineEvent.setChannelInfo(childChannelInfo);
                ZendaNixTjSdk.tjEvent(activity, onlineEvent);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The app id goes into the event's ext info, not its top-level fields.
     */
    protected void reportActivate(Activity activity, String appId){
        final ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
        tjEventInfo.setEventKey("activate");
        tjEventInfo.getExtInfo().setAppId(appId);
        tjEventInfo.setChannelInfo(childChannelInfo);
        ZendaNixTjSdk.tjEvent(activity, tjEventInfo);
    }

    protected void reportRoleEvent(Activity activity, RoleInfo roleInfo){
        if(activity == null) {
            logDebug("saveRoleInfo() activty is null");
            return;
        }
        if(roleInfo == null) {
            logDebug("saveRoleInfo() roleInfo is null");
            return;
        }
        String notice = roleInfo.toString();
        logDebug(notice);
        // Stored before mapping, so even an exit-server role becomes the role that requestPayOrder
        // reads.
        setRoleInfo(roleInfo);

        String roleEvent = mapRoleEventKey(roleInfo.getRoleType());
        if(TextUtils.isEmpty(roleEvent)){
            return;
        }
        final ZendaNixTjEventInfo tjEventInfo = new ZendaNixTjEventInfo();
        // Only these three keys are reported; role_create is mapped but falls into the final
        // branch and returns, so creation sends no event.
        if("role_login".equals(roleEvent)){
            tjEventInfo.setEventKey(roleEvent);
            tjEventInfo.setRoleLoginOpenId(resolveOpenId(roleInfo.getOpenId()));
            tjEventInfo.setRoleLoginCoreUser(resolveCoreUser(roleInfo.getOpenId()));
        }else if("role_rank".equals(roleEvent)){
            tjEventInfo.setEventKey(roleEvent);
            tjEventInfo.setRoleLoginOpenId(resolveOpenId(roleInfo.getOpenId()));
            tjEventInfo.setRoleLoginCoreUser(resolveCoreUser(roleInfo.getOpenId()));
        }else if("castle_rank".equals(roleEvent)){
            tjEventInfo.setEventKey(roleEvent);
            tjEventInfo.setRoleLoginOpenId(resolveOpenId(roleInfo.getOpenId()));
            tjEventInfo.setRoleLoginCoreUser(resolveCoreUser(roleInfo.getOpenId()));
        }else{
            return;
        }

        tjEventInfo.getExtInfo().setKey(roleEvent);
        tjEventInfo.getExtInfo().setVip(roleInfo.getVip());
        tjEventInfo.getExtInfo().setLevel(roleInfo.getLevel());
        tjEventInfo.getExtInfo().setRoleName(roleInfo.getRoleName());
        tjEventInfo.getExtInfo().setRoleId(roleInfo.getRoleId());
        tjEventInfo.getExtInfo().setServerName(roleInfo.getArea());
        tjEventInfo.getExtInfo().setServerId(roleInfo.getAreaId());
        tjEventInfo.getExtInfo().setTotalCoin(roleInfo.getTotalCoin());
        tjEventInfo.getExtInfo().setSociaty(roleInfo.getSociaty());
        tjEventInfo.getExtInfo().setExtInfo(roleInfo.getExtInfo());
        tjEventInfo.getExtInfo().setCastleRank(roleInfo.getCastleRank());
        tjEventInfo.setChannelInfo(childChannelInfo);
        ZendaNixTjSdk.tjEvent(activity, tjEventInfo);
    }

    /**
     * An empty open id from the role falls back to the logged-in open id.
     */
    protected String resolveOpenId(String openId){
        return TextUtils.isEmpty(openId) ? getOpenId() : openId;
    }

    /**
     * Example: with a cached {"b":"u2"}, open id "b" gives "u2", while "c", an empty id or
     * unparsable cache text falls back to the logged-in account.
     */
    protected String resolveCoreUser(final String openId){
        String result = "";
        if(!TextUtils.isEmpty(openId)) {
            String jsonStr = CacheHelper.getStoredString(activity, CacheKeys.CORE_USER_BY_OPEN_ID_KEY);
            logMessage("role login, read coreUserByOpenIds:" + jsonStr);
            if(!TextUtils.isEmpty(jsonStr)) {
                JSONObject object = null;
                try{
                    object = new JSONObject(jsonStr);
                    result = object.optString(openId);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        if(TextUtils.isEmpty(result)){
            result = getLoginAccount();
        }
        return result;
    }

    /**
     * Exit-server and unknown types both return "", which reportRoleEvent treats as no event.
     */
    private String mapRoleEventKey(String roleType){
        String result = "";
        if(TextUtils.isEmpty(roleType)){
            return "";
        }
        if(roleType.equals(Constants.ROLE_TYPE_CREATE_ROLE)) {
            result = "role_create";
        }else if(roleType.equals(Constants.ROLE_TYPE_LEVEL_UP)){
            result = "role_rank";
        }else if(roleType.equals(Constants.ROLE_TYPE_ENTER_SERVER)) {
            result = "role_login";
        } else if(roleType.equals(Constants.ROLE_TYPE_CASTLE_RANK)){
            result = "castle_rank";
        }else if(roleType.equals(Constants.ROLE_TYPE_EXIT_SERVER)){
            result = "";
        }
        return result;
    }

    protected void showToast(final Activity activity, final String message) {
        // A null activity or empty message does nothing; otherwise the long toast is posted to the
        // UI thread, so it can be called from any thread.
        if(activity==null || TextUtils.isEmpty(message))
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });
    }
}

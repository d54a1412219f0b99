/*
 * Runs a game login flow around a floating menu box. Before init, it syncs cached account data
 * with a server: when a core user is stored locally, the local values are uploaded; otherwise the
 * server copy fills the empty local values. Either way it then asks an auto-login API for a login
 * mode, which sets loginMode and autoLoginEnabled asynchronously. startChannelLogin reads those
 * two fields to choose a cached-user login page, the default login page, or the parent's SDK
 * login. Login pages report back through onActivityResult, where a success is saved into game
 * login info, uploaded, and used to show the float box.
 */
package mobi.zendanix.integrate.game.method;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.veldezo.zendanix.sdk.floatbox.FloatBoxConfig;
import com.veldezo.zendanix.sdk.floatbox.FloatBoxManager;
import com.veldezo.zendanix.sdk.callback.Callback;

import mobi.zendanix.integrate.account.AccountKeys;
import mobi.zendanix.integrate.account.AccountStore;
import mobi.zendanix.integrate.account.CacheHelper;
import mobi.zendanix.integrate.account.CacheKeys;
import mobi.zendanix.integrate.account.RequestParamBuilder;
import mobi.zendanix.integrate.account.ShareCacheHelper;
import mobi.zendanix.integrate.activity.view.GameUpdateActivity;
import mobi.zendanix.integrate.floatbox.FloatMenuDialog;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.model.AutoLoginResult;
import mobi.zendanix.integrate.model.CacheResult;
import mobi.zendanix.integrate.model.LoginResult;
import mobi.zendanix.integrate.parser.AutoLoginParser;
import mobi.zendanix.integrate.parser.RawParser;
import mobi.zendanix.integrate.d.FallbackRequest;
import mobi.zendanix.integrate.d.ResponseListener;
import mobi.zendanix.integrate.i.ApiKeys;
import mobi.zendanix.integrate.i.ChannelLoginHelper;
import mobi.zendanix.integrate.i.ChannelFileUtils;
import mobi.zendanix.integrate.i.DebugLog;
import mobi.zendanix.integrate.i.PrefsStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkLoginManager extends PackageCheckGameMethod {

    /**
     * Device id read from the stored game login info each time requestUserList parses it.
     */
    private String savedDeviceId = "";
    // 服务器返回的登录模式: 0 默认登录页, 1 渠道SDK登录, 2 缓存用户列表
    protected int loginMode;
    /**
     * Set to true only when an auto-login response arrives with a mode other than 1. It is cleared
     * at sync start, at each auto-login request, on request error and on fallback, so
     * startChannelLogin sees false until a response arrives.
     */
    protected boolean autoLoginEnabled;
    /**
     * Set to 0 when a channel login starts and to 1 when the cached core user is logged in through
     * loginWithSelectedUser.
     */
    private int loginType;

    protected SdkLoginManager(Context context) {
        super(context);
    }

    @Override
    protected void onBeforeInit(Activity activity) {
        ChannelLoginHelper.channelId = Constants.CHANNEL_ID;
        syncCacheData();
        initSdkConfig();
    }

    private void initSdkConfig() {
        FloatBoxConfig.debug = DebugLog.debugEnabled;
        FloatBoxConfig.resourceDir = "assets/mobi/zendanix/integrate/res";

        FloatBoxConfig.THEME = "hover_icon.png";
        FloatBoxConfig.HIDE_THEME = "hover_icon.png";

        // When the float box state listener completes, it opens a FloatMenuDialog on whatever the
        // activity field holds at that moment.
        FloatBoxManager.getInstance(context).setStateListener(new Callback() {
            @Override
            public void onComplete() {
                new FloatMenuDialog(activity).show();
            }
        });
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The box is shown only while FloatBoxConfig.TOKEN is non-empty. getInstance is called
        // before the static showFromApp, the same pairing used in handleLoginResult and
        // performLogout.
        if (!"".equals(FloatBoxConfig.TOKEN)) {
            FloatBoxManager.getInstance(activity);
            FloatBoxManager.showFromApp(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);

        if (!"".equals(FloatBoxConfig.TOKEN)) {
            FloatBoxManager.getInstance(activity);
            FloatBoxManager.hideFromApp(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        // Tears down the static float box manager together with the host activity.
        FloatBoxManager.destroy();
    }

    // 同步缓存数据
    private void syncCacheData() {
        // Cleared first so that a flag left from an earlier run cannot route the next login to the
        // cached-user path before a new auto-login response arrives.
        autoLoginEnabled = false;

        final String coreUser = CacheHelper.getStoredString(context, CacheKeys.CORE_USER_KEY);
        final String gameLoginInfo = getGameLoginInfo(context);

        // 账号列表
        final String accountList = CacheHelper.getStoredString(context, CacheKeys.ACCOUNT_LIST_KEY);
        final String accountIndex = CacheHelper.getStoredString(context, CacheKeys.ACCOUNT_INDEX_KEY);
        final String doubtableId = ShareCacheHelper.getDecodedString(context, CacheKeys.DOUBTABLE_ID_KEY);

        // With a local core user, this device's cache is treated as current: auto-login is
        // requested and the five local values are uploaded. Otherwise the server copy is fetched
        // first, and auto-login is requested only after the restore, on both success and error, so
        // that it reads the restored core user and game login info.
        if (!TextUtils.isEmpty(coreUser)) {
            requestAutoLogin();
            // 上传
            uploadCacheData(context, coreUser, gameLoginInfo, accountList, accountIndex, doubtableId);
        } else {
            fetchCacheInfo(new ResponseListener() {
                @Override
                public void onSuccess(Object data) {
                    parseCacheResponse((String) data);
                }

                private void parseCacheResponse(String data) {
                    try {
                        JSONObject json = new JSONObject(data);
                        // coreUser was empty to reach this branch, so the core user always comes
                        // from the response. The other four keys are filled only where the local
                        // value was empty, so local data is never overwritten.
                        if (TextUtils.isEmpty(coreUser)) {
                            CacheHelper.putStoredString(context, CacheKeys.CORE_USER_KEY, json.optString(CacheKeys.CORE_USER_KEY));
                        }
                        if (TextUtils.isEmpty(gameLoginInfo)) {
                            CacheHelper.putStoredString(context, CacheKeys.GAME_LOGIN_INFO_KEY, json.optString(CacheKeys.GAME_LOGIN_INFO_KEY));
                        }

                        if (TextUtils.isEmpty(accountList)) {
                            CacheHelper.putStoredString(context, CacheKeys.ACCOUNT_LIST_KEY, json.optString(CacheKeys.ACCOUNT_LIST_KEY));
                        }
                        if (TextUtils.isEmpty(accountIndex)) {
                            CacheHelper.putStoredString(context, CacheKeys.ACCOUNT_INDEX_KEY, json.optString(CacheKeys.ACCOUNT_INDEX_KEY));
                        }

                        if (TextUtils.isEmpty(doubtableId)) {
                            // The doubtable id is kept through ShareCacheHelper's encoded store,
                            // not CacheHelper, and is restored the same way it is read.
                            ShareCacheHelper.putEncodedString(context, CacheKeys.DOUBTABLE_ID_KEY, json.optString(CacheKeys.DOUBTABLE_ID_KEY));
                        }

                    } catch (Exception e) {
                        // A malformed response skips any remaining fills but still falls through
                        // to requestAutoLogin.
                        e.printStackTrace();
                    }

                    requestAutoLogin();
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    requestAutoLogin();
                }
            });
        }
    }


    /**
     * Packs the five cache values under the same keys that the fetch response is read with, so a
     * later restore on an empty device maps them back one to one. The upload result and any error
     * are ignored.
     */
    public static void uploadCacheData(final Context context, final String coreUser, final String gameLoginInfo, final String accountList, final String accountIndex, final String doubtableId) {
        JSONObject json = new JSONObject();
        String res = "";
        try {
            json.put(CacheKeys.CORE_USER_KEY, coreUser);
            json.put(CacheKeys.GAME_LOGIN_INFO_KEY, gameLoginInfo);
            json.put(CacheKeys.ACCOUNT_LIST_KEY, accountList);
            json.put(CacheKeys.ACCOUNT_INDEX_KEY, accountIndex);
            json.put(CacheKeys.DOUBTABLE_ID_KEY, doubtableId);

            res = json.toString();


        } catch (Exception e) {
            e.printStackTrace();
        }
        // res stays empty only when building the JSON threw, and in that case nothing is sent.
        if (TextUtils.isEmpty(res))
            return;

        uploadCacheInfo(context, res, new ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                onUploadDone((CacheResult) data);
            }

            public void onUploadDone(CacheResult data) {
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
            }
        });
    }

    private void requestAutoLogin() {
        // The previous mode stays in loginMode, but the flag stays off until this response decides
        // it.
        autoLoginEnabled = false;
        FallbackRequest request = new FallbackRequest<>(context,
                null,
                new AutoLoginParser(),
                new ResponseListener() {
                    @Override
                    public void onSuccess(Object data) {
                        applyAutoLogin((AutoLoginResult) data);
                    }

                    private void applyAutoLogin(AutoLoginResult result) {
                        if (result == null) {
                            autoLoginEnabled = false;
                            return;
                        }
                        logDebug("Auto Login onSuccess " + result.getMode());
                        loginMode = result.getMode();

                        // Mode 1 means the channel SDK login, so the cached path is disabled.
                        // Modes 0 and 2, and any other value, enable it, so startChannelLogin goes
                        // through requestUserList.
                        if (loginMode == 1) {
                            autoLoginEnabled = false;
                        } else {
                            autoLoginEnabled = true;
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        autoLoginEnabled = false;
                    }
                });
        // Constants.DEVICE_ID is replaced only when the stored info holds a non-empty device id.
        // Empty or malformed info throws inside the try and leaves it unchanged.
        String gameLoginInfo = getGameLoginInfo(context);
        String deviceId = "";
        try {
            JSONObject json = new JSONObject(gameLoginInfo);
            deviceId = json.optString(ApiKeys.DEVICE_ID_KEY, "");
        } catch (Exception e) {
            // Ignore
        }
        if (!TextUtils.isEmpty(deviceId)) {
            Constants.DEVICE_ID = deviceId;
        }

        // If the builder returns null, params stays empty and the request is still sent. core_user
        // is read fresh here because the fetch callback may just have written it.
        JSONObject reqParams = RequestParamBuilder.buildRequestParams(context, "", true);
        String params = "";
        if (reqParams != null) {
            try {
                String coreUser = CacheHelper.getStoredString(context, CacheKeys.CORE_USER_KEY);
                reqParams.put("core_user", coreUser);

                params = reqParams.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        request.request(ApiKeys.AUTO_LOGIN_API, params);
    }

    @Override
    protected void startChannelLogin(Activity activity) {
        // The choice uses the flag as it stands now. If the auto-login response has not come back
        // yet, the flag is false and the SDK login is used.
        AccountStore.reset();
        setLoginType(0);
        if (autoLoginEnabled) {
            loginWithCachedUser();
        } else {
            fallbackToSdkLogin();
        }
    }

    protected void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    // 使用缓存间登录界面登录
    private void loginWithCachedUser() {
        requestUserList();
    }

    // 使用默认Activity来打开登录模式
    private void openDefaultLogin() {
        // Opens the bare login target with no query, unlike loginWithCoreUser. The guard checks
        // context, not activity.
        String channelKey = ApiKeys.DEFAULT_LOGIN_TARGET;
        if (context != null && !TextUtils.isEmpty(channelKey)) {
            ChannelLoginHelper.openLogin(activity,
                    channelKey,
                    false,
                    getInnerChannelLabel());
        }
    }

    /**
     * Game login info is a JSON object whose CORE_USER_STR_KEY value is the comma-joined list of
     * accounts built by saveLoginInfo, for example "u1,u2". That list is sent as core_user_str to
     * fetch the user list. Empty info, malformed info or an empty list counts as no info.
     */
    private void requestUserList() {
        String result = getGameLoginInfo(context);
        String coreUserStr = null;
        boolean noInfo = false;
        if (TextUtils.isEmpty(result)) {
            noInfo = true;
        } else {
            coreUserStr = "";
            try {
                JSONObject json = new JSONObject(result);
                coreUserStr = json.optString(ApiKeys.CORE_USER_STR_KEY, "");
                savedDeviceId = json.optString(ApiKeys.DEVICE_ID_KEY, "");
            } catch (Exception e) {
                // Ignore
            }
            if (TextUtils.isEmpty(coreUserStr)) {
                noInfo = true;
            }
        }

        if (noInfo) {
            // Without stored accounts, mode 0 still opens the default login page and every other
            // mode goes to the SDK login.
            if (loginMode == 0) {
                openDefaultLogin();
            } else {
                fallbackToSdkLogin();
            }
            return;
        }

        FallbackRequest request = new FallbackRequest<>(context,
                null,
                new RawParser(),
                new ResponseListener() {
                    @Override
                    public void onSuccess(Object data) {
                        applyUserList((String) data);
                    }

                    private void applyUserList(String data) {
                        // The list is stored statically before branching so that loginWithCoreUser
                        // can add it to the login page query.
                        ChannelLoginHelper.cachedUserList = parseUserList(data);

                        // Mode 2 needs a non-empty list. parseUserList returns an empty string on
                        // any parse failure, so a bad response also ends in the SDK login.
                        if (loginMode == 2) {
                            if (TextUtils.isEmpty(ChannelLoginHelper.cachedUserList)) {
                                fallbackToSdkLogin();
                            } else {
                                loginWithSelectedUser();
                            }
                        } else if (loginMode == 0) {
                            openDefaultLogin();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // No list to offer: as with no game login info, mode 0 still opens the
                        // default login and every other mode goes to the SDK login.
                        if (loginMode == 0) {
                            openDefaultLogin();
                        } else {
                            fallbackToSdkLogin();
                        }
                    }
                });

        JSONObject reqParams = RequestParamBuilder.buildRequestParams(context, "", true);
        String params = "";
        if (reqParams != null) {
            try {
                // The accounts list read from game login info is what the server resolves into
                // user entries.
                reqParams.put("core_user_str", coreUserStr);
                params = reqParams.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        request.request(ApiKeys.USER_LIST_API, params);
    }

    /**
     * Gives each entry of the response's data array a show_account label. Contacted entries show
     * their login_account and are recorded in AccountStore; others get a label from
     * resolveAccountLabel. Returns the edited array as a JSON string, or an empty string when any
     * step throws, including when there is no data array.
     */
    private String parseUserList(String data) {
        String result = "";
        try {
            JSONObject json = new JSONObject(data);
            JSONArray dataArr = json.optJSONArray("data");
            for (int i = 0; i < dataArr.length(); i++) {
                JSONObject obj = dataArr.optJSONObject(i);
                String coreUser = obj.optString("core_user");
                String loginAccount = obj.optString("login_account");

                if (obj.optBoolean("has_contacted")) {
                    obj.put("show_account", loginAccount);
                    AccountStore.updateAccount(context,
                            coreUser, loginAccount, "", "",
                            loginAccount);
                } else {
                    obj.put("show_account", resolveAccountLabel(coreUser));
                }
            }

            result = dataArr.toString();
            DebugLog.debug(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Looks for the core user in the stored account list by OPEN_ID_KEY and uses that entry's
     * TOKEN_KEY value as the label; the first match wins. If nothing is found, a numbered label is
     * assigned. For example, an empty index gives "账号1" and stores "2", and the next unknown user
     * then gets "账号2" and stores "3".
     */
    private String resolveAccountLabel(String coreUser) {
        String result = "";
        if (TextUtils.isEmpty(coreUser)) {
            return "";
        }

        String accountList = CacheHelper.getStoredString(context,
                CacheKeys.ACCOUNT_LIST_KEY);
        // An empty or malformed stored list skips the lookup and goes on to numbering.
        if (!TextUtils.isEmpty(accountList)) {
            try {
                JSONArray accounts = new JSONArray(accountList);
                for (int i = 0; i < accounts.length(); i++) {
                    JSONObject account = accounts.optJSONObject(i);
                    if (coreUser.equals(account.optString(AccountKeys.OPEN_ID_KEY))) {
                        result = account.optString(AccountKeys.TOKEN_KEY);
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(result)) {
            String accountCount = "";
            int showAccount;
            if (TextUtils.isEmpty(CacheHelper.getStoredString(context, CacheKeys.ACCOUNT_INDEX_KEY))) {
                showAccount = 1;
            } else {
                accountCount = CacheHelper.getStoredString(context, CacheKeys.ACCOUNT_INDEX_KEY);

                showAccount = Integer.parseInt(accountCount);
            }

            result = "账号" + showAccount;
            // The pre-increment stores the next free number, so labels never repeat while the
            // index key is kept.
            CacheHelper.putStoredString(context, CacheKeys.ACCOUNT_INDEX_KEY, String.valueOf(++showAccount));
            // The new label is saved with the core user so that the account keeps this name in the
            // store.
            AccountStore.updateAccount(context, coreUser, "", "", "", result);
        }
        return result;
    }

    private void loginWithSelectedUser() {
        // Only the cached core user is filled in; the account, open id and token are sent empty,
        // and the login page resolves the account itself.
        setLoginType(1);

        String acctNo = "";
        String coreUser = CacheHelper.getStoredString(context, CacheKeys.CORE_USER_KEY);
        String openId = "";
        String token = "";

        loginWithCoreUser(activity, acctNo, coreUser, openId, token);
    }

    /**
     * The login page opens with the cached core user (and the cached user list) in its query; the
     * page logs that account in, and its result comes back like any login page's.
     */
    private void loginWithCoreUser(Activity activity, String acctNo, String coreUser, String openId, String token) {
        // appendQueryParameter encodes each value, so the JSON user list can travel safely inside
        // the query string.
        String target = Uri.parse(ApiKeys.DEFAULT_LOGIN_TARGET).buildUpon()
                .appendQueryParameter("login_account", acctNo)
                .appendQueryParameter("core_user", coreUser)
                .appendQueryParameter("open_id", openId)
                .appendQueryParameter("token", token)
                .appendQueryParameter("user_list", ChannelLoginHelper.cachedUserList)
                .build().toString();
        ChannelLoginHelper.openLogin(activity, target, false, getInnerChannelLabel());
    }

    /**
     * Clearing the flag makes the next startChannelLogin go straight to the SDK login.
     */
    private void fallbackToSdkLogin() {
        // Calls the parent's login directly, which avoids coming back through this class's
        // override and its cached-user branching.
        autoLoginEnabled = false;
        super.startChannelLogin(activity);
    }

    @Override
    protected void saveLoginInfo(LoginResult result) {
        super.saveLoginInfo(result);

        if (result == null) {
            return;
        }

        String deviceId = result.getDeviceId();
        String loginAccount = result.getLoginAccount();
        // With no login account there is nothing to merge or upload; only the parent's save took
        // effect.
        if (TextUtils.isEmpty(loginAccount)) {
            return;
        }

        String coreUserStr = "";
        String oldDeviceId = "";
        String gameLoginInfo = getGameLoginInfo(context);
        try {
            JSONObject json = new JSONObject(gameLoginInfo);
            coreUserStr = json.optString(ApiKeys.CORE_USER_STR_KEY, "");
            oldDeviceId = json.optString(ApiKeys.DEVICE_ID_KEY, "");
        } catch (Exception e) {
            // Ignore
        }
        // For example, stored "a,b" with login "c" becomes "a,b,c", while login "b" leaves "a,b"
        // unchanged.
        if (TextUtils.isEmpty(coreUserStr)) {
            coreUserStr = loginAccount;
        } else {
            coreUserStr = mergeAccountList(coreUserStr, loginAccount);
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = oldDeviceId;
        }

        JSONObject json = new JSONObject();
        try {
            json.put(ApiKeys.CORE_USER_STR_KEY, coreUserStr);
            json.put(ApiKeys.DEVICE_ID_KEY, deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveGameLoginInfo(context, json.toString());

        // The core user always becomes the last account logged in, which is the one syncCacheData
        // and loginWithSelectedUser use next time.
        CacheHelper.putStoredString(context, CacheKeys.CORE_USER_KEY, loginAccount);
        AccountStore.saveAccount(context, loginAccount, "", "");

        // 上传
        final String coreUser = CacheHelper.getStoredString(context, CacheKeys.CORE_USER_KEY);
        final String savedGameLoginInfo = getGameLoginInfo(context);
        final String accountList = CacheHelper.getStoredString(context, CacheKeys.ACCOUNT_LIST_KEY);
        final String accountIndex = CacheHelper.getStoredString(context, CacheKeys.ACCOUNT_INDEX_KEY);
        final String doubtableId = ShareCacheHelper.getDecodedString(context, CacheKeys.DOUBTABLE_ID_KEY);

        if (!TextUtils.isEmpty(coreUser)) {
            uploadCacheData(context, coreUser, savedGameLoginInfo, accountList, accountIndex, doubtableId);
        }
    }

    /**
     * Appends the account only when no comma-separated entry matches it exactly. There is no
     * trimming, so "a, b" does not match "b".
     */
    private String mergeAccountList(String coreUserStr, String loginAccount) {
        String[] accountsArr = coreUserStr.split(",");
        if (accountsArr == null || accountsArr.length <= 0) {
            if (!loginAccount.equals(coreUserStr)) {
                coreUserStr += "," + loginAccount;
            }
            return coreUserStr;
        }
        boolean contains = false;
        for (String account : accountsArr) {
            if (loginAccount.equals(account)) {
                contains = true;
                break;
            }
        }
        if (!contains) {
            coreUserStr += "," + loginAccount;
        }
        return coreUserStr;
    }


    @Override
    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // Request 911 with result 511 is the login page reporting back. Code 2 runs the
        // forced-update check, code 3 logs out, and every other code goes to handleLoginResult on
        // the UI thread. Any other request is left to the parent.
        if (requestCode == 911 &&
                resultCode == 511) {
            if (data == null) {
                return;
            }

            // 0.登录成功, 1.登录取消, 2.显示版本强制更新界面, -1.登录失败
            int code = data.getIntExtra("code", -1);
            if (code == 2) {
                checkStrongUpdate(activity, false, "2", new GameUpdateActivity.UpdateCallback() {
                    @Override
                    public void onUpdateSkipped() {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rewriting the code to 0 makes a skipped update count as a
                                // successful login, so handleLoginResult reads the user info from
                                // the same intent.
                                data.putExtra("code", 0);
                                handleLoginResult(loginListener,
                                        getInnerChannelLabel(),
                                        requestCode,
                                        resultCode,
                                        data);
                            }
                        });
                    }
                });
            } else if (code == 3) {
                performLogout(activity);
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handleLoginResult(loginListener,
                                getInnerChannelLabel(),
                                requestCode,
                                resultCode,
                                data);
                    }
                });
            }
        } else {
            super.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Checks the request and result codes again, since it can also run from the update callback.
     * On success, the float box token becomes the user info's login account and the box is shown.
     * The result's open id is that account, its login account and core user are the "cid" extra,
     * and its device id is Constants.DEVICE_ID. saveLoginInfo runs before the listener is told, so
     * the cache is updated and the upload started first. Codes other than 0 and -1 count as a
     * cancel.
     */
    private void handleLoginResult(GameSDKLoginListener listener,
                                   String channelLabel, int requestCode,
                                   int resultCode,
                                   Intent data) {
        if (requestCode == 911
                && resultCode == 511) {
            if (data == null) {
                return;
            }

            // 0.登录成功, 1.登录取消, -1.登录失败
            int code = data.getIntExtra("code", -1);
            int errorCode = data.getIntExtra("error_code", -1);
            String errorMsg = data.getStringExtra("error_msg");

            switch (code) {
                case 0:
                    UserInfo userInfo = (UserInfo) data.getSerializableExtra("user_info_key");
                    userInfo.setChannelLabel(channelLabel);

                    {
                        FloatBoxManager.getInstance(context).setToken(userInfo.getLoginAccount());
                        FloatBoxManager.getInstance(context);
                        FloatBoxManager.showFromApp(activity);
                    }

                    LoginResult result = new LoginResult();
                    result.setOpenId(userInfo.getLoginAccount());
                    result.setLoginAccount(data.getStringExtra("cid"));
                    result.setCoreUser(data.getStringExtra("cid"));
                    DebugLog.debug("onSDKActivityResult cid===" + data.getStringExtra("cid"));
                    result.setDeviceId(Constants.DEVICE_ID);
                    result.setRegister(data.getBooleanExtra("isRegister", false));
                    result.setDoubtableId(data.getStringExtra("doubtableId"));
                    saveLoginInfo(result);

                    listener.onLoginSuccess(userInfo);
                    break;
                case 1:
                    listener.onLoginCancel();
                    break;
                case -1:
                    listener.onLoginFailed(errorCode, errorMsg);
                    break;
                default:
                    listener.onLoginCancel();
                    break;
            }
        }
    }

    private void saveGameLoginInfo(Context context, String info) {
        // The only writer of the merged game login info, paired with getGameLoginInfo.
        CacheHelper.putStoredString(context, CacheKeys.GAME_LOGIN_INFO_KEY, info);
    }

    /**
     * When the cache is empty, the value is read from older SDK storage: preferences first, then
     * ChannelFileUtils. It is copied into the cache only when one of them has a value. Any Throwable
     * is swallowed, and whatever was read so far is returned.
     */
    public static String getGameLoginInfo(Context context) {
        String result = CacheHelper.getStoredString(context, CacheKeys.GAME_LOGIN_INFO_KEY);
        if (TextUtils.isEmpty(result)) {
            try {
                boolean success = true;

                try {
                    PrefsStore prefsStore = PrefsStore.create(context);
                    result = prefsStore.getString(ApiKeys.OLD_SDK_USER_KEY, "");
                    if (TextUtils.isEmpty(result)) {
                        result = ChannelFileUtils.readChannelFile(context, ApiKeys.OLD_SDK_USER_KEY);
                        if (TextUtils.isEmpty(result)) {
                            success = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    success = false;
                }

                if (success) {
                    CacheHelper.putStoredString(context, CacheKeys.GAME_LOGIN_INFO_KEY, result);
                    DebugLog.debug("get oldsdk user:" + result);
                }
            } catch (Throwable e) {
            }
        }
        return result;
    }

    @Override
    protected void performLogout(Activity activity) {

        {
            FloatBoxManager.getInstance(activity);
            FloatBoxManager.hideFromApp(activity);
            FloatBoxManager.getInstance(activity).setToken("");
        }

        super.performLogout(activity);
    }
}

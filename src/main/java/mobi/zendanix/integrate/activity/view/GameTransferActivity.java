/*
 * Shows a web page in a WebView for login, registration, binding and password steps, and turns the
 * page's JavaScript calls into stored account data and an activity result for the caller. onCreate
 * reads the launch extras and builds a full-screen translucent layout around the WebView. It then
 * loads the url, with the "data" extra appended as a query string. The page calls JsBridge methods
 * on a WebView thread. Those that show toasts, load urls, dial, copy or return a result post to
 * messageHandler, which runs on the main thread, fills a result intent and finishes with result
 * code 511. The current login lives in PrefsStore under fixed keys, written by saveAccount and
 * read by the get* helpers. A per-account login counter and a three-day skip flag decide whether a
 * successful login returns straight to the game or goes through the bind or update step.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.sm.multiplecache.SmCacheManager;

import java.lang.reflect.Method;

import mobi.zendanix.integrate.account.AccountStore;
import mobi.zendanix.integrate.account.CacheHelper;
import mobi.zendanix.integrate.account.CacheKeys;
import mobi.zendanix.integrate.account.RequestParamBuilder;
import mobi.zendanix.integrate.account.ShareCacheHelper;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.SdkLoginManager;
import mobi.zendanix.integrate.i.ChannelLoginHelper;
import mobi.zendanix.integrate.i.ChannelFileUtils;
import mobi.zendanix.integrate.i.ContextStore;
import mobi.zendanix.integrate.i.DeviceInfo;
import mobi.zendanix.integrate.i.DebugLog;
import mobi.zendanix.integrate.i.NumberParser;
import mobi.zendanix.integrate.i.PrefsStore;
import mobi.zendanix.integrate.i.StringHelper;
import mobi.zendanix.integrate.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏中转页
 */
public class GameTransferActivity extends Activity {
    // 默认密码（占位）
    private static final String DEFAULT_PASSWORD = "DEFAULT_PASSWORD_PLACEHOLDER";

    /**
     * From the "close" extra. When true, the back key and the CLOSE message finish without setting
     * a result. When false, back is ignored and CLOSE reports NO_RESULT.
     */
    private boolean closeOnBack = false;
    private Context context;
    private String channelLabel;
    private GameTransferActivity activity;

    /**
     * Appended to url after "?" when non-empty; url is also the host reference that decides which
     * links stay in this WebView.
     */
    private String extraData;
    private String url;

    /**
     * Values put under the "code" extra of the result intent: 0 for a login return, 2 for the
     * update path, 3 after logout and -1 when the page closes on a load error. Every result is
     * sent with result code 511.
     */
    private final int RESULT_CODE_LOGIN = 0;
    private final int MSG_GO_BACK = 1;
    private final int NO_RESULT = -1;
    private final int RESULT_CODE_UPDATE = 2;
    private final int LOGOUT_SUCCESS = 3;
    private UserInfo userInfo;
    private String deviceId;
    /**
     * Set by success and registerSuccess from the page and copied into the MSG_GO_BACK and
     * MSG_FINISH_UPDATE results.
     */
    private String doubtableId;

    private final int SUCCESS = 1;
    /**
     * Only registerSuccess sets this, so results built after a registration report true and after
     * a plain login report false.
     */
    private boolean isRegister;
    private final int RESULT_CODE_REGISTER = 2;
    /**
     * CLOSE and the MSG_ constants are message what values for messageHandler; their values differ
     * from each other, so each selects one case there.
     */
    private final int CLOSE = 3;
    private final int MSG_COPY_TO_CLIP = 4;
    private final int MSG_CALL_PHONE = 5;
    /**
     * phoneNumber, bindUrl and message carry data from the bridge thread to messageHandler through
     * fields, so each message uses the value from the latest call.
     */
    private String phoneNumber;
    private final int MSG_FINISH_UPDATE = 6;
    private final int MSG_LOAD_BIND_URL = 7;
    private String bindUrl;
    private final int MSG_FAILED = 8;
    private final int MSG_TOAST = 9;
    private String message;
    /**
     * Set by onReceivedError and consumed by checkError, so the network toast shows once per
     * failed load.
     */
    private boolean loadError;
    private WebView webView;

    private DeviceInfo helper;
    private final int MSG_LOGOUT = 10;
    private DefaultGameMethod gameMethod;
    private final int ERROR_TYPE_0 = 0;
    private final int ERROR_TYPE_1 = 1;
    private final int ERROR_TYPE_2 = 2;
    private final int ERROR_TYPE_3 = 3;
    private final int ERROR_TYPE_4 = 4;
    private final int ERROR_TYPE_5 = 5;

    // 登录次数记录的缓存key
    private final String LOGIN_TIMES_KEY = "game_transfer_login_times";
    private JsBridge jsBridge = new JsBridge();

    // 倒计时（秒）
    private int countdown = 60;
    /**
     * Identifies countdown ticks so countDownTime can cancel a pending tick with removeMessages
     * before starting a new chain.
     */
    private final int countdownMessageWhat = 2018090501;
    /**
     * Tick interval in milliseconds.
     */
    private final int SPACE = 1000;

    // 每秒把剩余时间通知网页
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick lowers the count by one and pushes it to the page's setTime function. It
            // schedules the next tick only while the count is still positive and the WebView
            // exists. For example countDownTime(3) yields setTime(2), setTime(1) and setTime(0)
            // one second apart, then stops. After onDestroy nulls webView, a pending tick still
            // decrements but schedules nothing.
            if (msg.what == countdownMessageWhat) {
                countdown = countdown - 1;
                if (webView != null) {
                    webView.loadUrl("javascript:setTime(" + countdown + ")");
                    if (countdown > 0) {
                        countdownHandler.sendEmptyMessageDelayed(countdownMessageWhat, SPACE);
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields point at this instance so the anonymous handlers and JsBridge can reach it.
        // initIntent must run before initWebView because the latter reads url and extraData.
        context = this;
        activity = this;
        initIntent();
        initWebView();
    }

    private void initIntent() {
        loadError = false;
        Intent intent = getIntent();
        extraData = intent.getStringExtra("data");
        url = intent.getStringExtra("url");
        // Missing extras give null strings and closeOnBack false.
        closeOnBack = intent.getBooleanExtra("close", false);
        channelLabel = intent.getStringExtra("channel_label");
    }


    private void initWebView() {
        RelativeLayout content = new RelativeLayout(this);
        // Semi-transparent black behind the page; the WebView background is set to 0 below so this
        // dimming shows through transparent areas of the page.
        content.setBackgroundColor(0x80000000);
        RelativeLayout.LayoutParams matchParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        matchParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.setLayoutParams(matchParams);
        content.setGravity(Gravity.CENTER);
        setContentView(content);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );

        webView = new WebView(this);
        webView.setLayoutParams(layoutParams);
        //字体大小设为100%
        webView.getSettings().setTextZoom(100);

        // The page reaches every JsBridge method under this name, which works only because
        // JavaScript is enabled on the next line.
        webView.addJavascriptInterface(new JsBridge(), "android_js_gametransfer_api");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setBackgroundColor(0);
        // Lays the page out at its declared viewport width and zooms out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);


        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }


        });
        webView.setWebViewClient(new WebViewClient() {

            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of proceeding.
                handler.cancel();
            }


            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // A failed load marks loadError and posts CLOSE, whose handler shows the network
                // toast through checkError and then finishes.
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    loadError = true;
                    messageHandler.sendEmptyMessage(CLOSE);
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            public boolean shouldOverrideUrlLoading(WebView view,
                                                    final String url) {
                DebugLog.debug("webview url:" + url);
                // 别的站点的网页不在带JS接口的页面里打开，交给浏览器
                String host = Uri.parse(url).getAuthority();
                // Compares the clicked link's authority with that of the launch url; a link with
                // no host also counts as foreign. A missing external viewer is ignored. Same-host
                // pages and non-http schemes load in this WebView. Returning true in both branches
                // stops WebView's own handling.
                if (url.startsWith("http") && (host == null
                        || !host.equalsIgnoreCase(Uri.parse(GameTransferActivity.this.url).getAuthority()))) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }
        });

        content.addView(webView);
        String targetUrl;
        if (!TextUtils.isEmpty(extraData)) {
            // The extras are joined with "?", so url is expected to carry no query of its own. For
            // example url ".../login" and data "a=1&b=2" load ".../login?a=1&b=2".
            targetUrl = url + "?" + extraData;
        } else {
            targetUrl = url;
        }
        DebugLog.debug(targetUrl);

        webView.loadUrl(targetUrl);
        // Switches the WebView to a software layer on API 11 and above through reflection; any
        // failure is swallowed and the default rendering stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method m = View.class.getMethod("setLayerType", Integer.TYPE, Paint.class);
                m.invoke(webView, View.LAYER_TYPE_SOFTWARE, new Paint());
            } catch (Exception e) {
            }
        }
        webView.setVisibility(View.VISIBLE);

    }


    //上传缓存的帐号信息
    private void uploadCacheData() {
        // Gathers the stored core user, game login info, account list, account index and decoded
        // doubtable id. The upload runs only when the core user value is non-empty; otherwise
        // nothing is sent.
        String openVersion = CacheHelper.getStoredString(activity, CacheKeys.CORE_USER_KEY);
        String userInfo = SdkLoginManager.getGameLoginInfo(activity);
        String accountStr = CacheHelper.getStoredString(activity, CacheKeys.ACCOUNT_LIST_KEY);
        String openPassword = CacheHelper.getStoredString(activity, CacheKeys.ACCOUNT_INDEX_KEY);
        String doubtable = ShareCacheHelper
                .getDecodedString(activity, CacheKeys.DOUBTABLE_ID_KEY);
        if(!TextUtils.isEmpty(openVersion)){
            SdkLoginManager
                    .uploadCacheData(activity, openVersion, userInfo, accountStr, openPassword, doubtable);
        }
    }

    //保存当前登录信息
    private void saveAccount(String loginAccount,String sessionId, String coreUser, String openId) {
        // The four values are the current login, read back by getCoreUser, getOpenId,
        // getLoginAccount and getSessionId. The success callback passes uid as loginAccount, sid
        // as sessionId, cid as coreUser and oid as openId.
        PrefsStore.create(activity).putString("current_open_id", openId);
        PrefsStore.create(activity).putString("current_core_user", coreUser);
        PrefsStore.create(activity).putString("current_login_account", loginAccount);
        PrefsStore.create(activity).putString("current_session_id", sessionId);
    }
    // PrefsStore.putString drops "", so the keys are removed
    private void clearAccount() {
        getSharedPreferences(PrefsStore.PREFS_NAME, MODE_PRIVATE).edit().remove("current_open_id")
                .remove("current_core_user").remove("current_login_account").remove("current_session_id").commit();
    }

    private String getCoreUser() {
       return PrefsStore.create(activity).getString("current_core_user");
    }
    private String getOpenId() {
        return PrefsStore.create(activity).getString("current_open_id");
    }
    private String getLoginAccount() {
        return PrefsStore.create(activity).getString("current_login_account");
    }
    private String getSessionId() {
        return PrefsStore.create(activity).getString("current_session_id");
    }


    public String getCacheValue(String key) {
        // Builds a new cache manager per call and returns the stored value only when it is
        // non-null and not empty per NumberParser.isEmpty, otherwise an empty string; the cast
        // needs the stored value to be a String.
        SmCacheManager smCacheManager = new SmCacheManager.Builder(activity).build();
        DebugLog.debug(key + ", data = " + smCacheManager.get(key));
        if (smCacheManager.get(key) != null
                && !NumberParser.isEmpty((String) smCacheManager.get(key))) {
            return (String) smCacheManager.get(key);
        }
        return "";
    }


    private void bindOrLoad(boolean hadBind, String bindUrl) {
        handleBindUrl(hadBind, bindUrl);
    }

    private void handleBindUrl(boolean hadBind, String bindUrl) {
        // An empty bind url skips the page: an unbound account finishes with the update code and a
        // bound one with the login code. A non-empty url is stored and loaded through
        // messageHandler, because WebView calls must run on the main thread while this is reached
        // from a JavaScript callback.
        if (TextUtils.isEmpty(bindUrl)) {
            if (!hadBind) {
                go2Update();
            } else {
                goBackGame();
            }
            return;
        }
        this.bindUrl = bindUrl;
        DebugLog.debug("bindUrl:" + this.bindUrl);
        messageHandler.sendEmptyMessage(MSG_LOAD_BIND_URL);
    }

    private boolean needVerify(String loginAccount, String checkAccount) {
        // The result is the inverse of checkLoginTimes. It is true while the account's count stays
        // below 3, and also when the stored data can't be parsed. It is false from the third
        // counted login on.
        return !checkLoginTimes(loginAccount);
    }


    // 记录帐号登录次数，同一帐号登录达到3次时返回true
    private boolean checkLoginTimes(String account) {
        // Stored as a JSON array holding two parallel arrays, accounts and counts, where index i
        // of one belongs to index i of the other.
        boolean needVerify = false;
        String loginTimesStr = loadLoginTimes(activity);
        // With nothing stored the account starts at count 1 and false is returned, since one login
        // is below the limit.
        if (TextUtils.isEmpty(loginTimesStr)) {
            JSONArray topArr = new JSONArray();
            JSONArray accountsArr = new JSONArray();
            JSONArray timesArr = new JSONArray();
            accountsArr.put(account);
            timesArr.put(1);
            topArr.put(accountsArr);
            topArr.put(timesArr);
            saveLoginTimes(activity, topArr.toString());
        } else {
            try {
                // A parse failure skips saving and returns false.
                JSONArray topArr = new JSONArray(loginTimesStr);
                JSONArray accountsArr = topArr.optJSONArray(0);
                JSONArray timesArr = topArr.optJSONArray(1);
                boolean noMatch = true;
                // A matching account has its count raised and written back in place; for example
                // [["u1"],[2]] with u1 becomes [["u1"],[3]] and returns true. An unknown account
                // is appended with count 1, so u2 gives [["u1","u2"],[3,1]].
                for (int i = 0; i < accountsArr.length(); i++) {
                    String accountItem = accountsArr.optString(i, "");
                    if (account.equals(accountItem)) {
                        int times = timesArr.optInt(i, 0);
                        times += 1;
                        timesArr.put(i, times);
                        if (times >= 3) {
                            needVerify = true;
                        }
                        noMatch = false;
                        break;
                    }
                }
                try {
                    if (noMatch) {
                        accountsArr.put(account);
                        timesArr.put(1);
                    }
                    // The array is saved after every call that parses, so each call counts as one
                    // login.
                    saveLoginTimes(activity, topArr.toString());
                } catch (Exception e) {

                }
            } catch (Exception e) {
                // JSONArray 解析有可能抛出异常，这里捕获
            }
        }
        return needVerify;
    }


    private void goBackGame() {
    	DebugLog.debug("goBackGame()");
        // goBackGame and go2Update fill userInfo the same way, with the stored open id as the
        // login account plus the stored session id. They differ only in the message posted, which
        // picks result code 0 or 2. Posting keeps setResult and finish on the main thread.
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setLoginAccount(getOpenId());
        userInfo.setSessionId(getSessionId());
        messageHandler.sendEmptyMessage(MSG_GO_BACK);
    }

    private void go2Update() {
    	DebugLog.debug("go2Update()");
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        userInfo.setLoginAccount(getOpenId());
        userInfo.setSessionId(getSessionId());
        messageHandler.sendEmptyMessage(MSG_FINISH_UPDATE);
    }


    private void showErrorByType(int type, String message) {
        DebugLog.debug("操作失败提示的type=" + type);
        // Every type from 0 to 5 shows the message as a toast; any other type shows nothing.
        switch (type) {
            case ERROR_TYPE_0:
                ToastUtil.showToast(context, message);
                break;
            case ERROR_TYPE_1:
                ToastUtil.showToast(context, message);
                break;
            case ERROR_TYPE_2:
                ToastUtil.showToast(context, message);
                break;
            case ERROR_TYPE_3:
                ToastUtil.showToast(context, message);
                break;
            case ERROR_TYPE_4:
                ToastUtil.showToast(context, message);
                break;
            case ERROR_TYPE_5:
                ToastUtil.showToast(context, message);
                break;
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so its messages are handled
     * there.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A fresh intent per message; only the GO_BACK, FINISH_UPDATE, LOGOUT and CLOSE cases
            // use it.
            Intent intent = new Intent();
            String message;
            switch (msg.what) {
                case MSG_GO_BACK:
                    // Login and update results carry the same extras and differ only in code: 0
                    // here, 2 below.
                    intent.putExtra("code", RESULT_CODE_LOGIN);
                    intent.putExtra("cid", getCoreUser());
                    intent.putExtra("isRegister", isRegister);
                    intent.putExtra("doubtableId", doubtableId);
                    intent.putExtra("user_info_key", userInfo);
                    setResult(511, intent);
                    finish();
                    break;
                case MSG_FINISH_UPDATE:
                    intent.putExtra("code", RESULT_CODE_UPDATE);
                    intent.putExtra("cid", getCoreUser());
                    intent.putExtra("isRegister", isRegister);
                    intent.putExtra("doubtableId", doubtableId);
                    intent.putExtra("user_info_key", userInfo);
                    setResult(511, intent);
                    finish();
                    break;
                case MSG_TOAST:
                    try {
                        message = (String) msg.obj;
                        ToastUtil.showToast(context, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_FAILED:
                    int type = msg.arg1;
                    message = (String) msg.obj;
                    showErrorByType(type, message);
                    break;
                case MSG_LOGOUT:
                    // The stored current login is removed before returning code 3, so later get*
                    // calls see the keys as missing.
                    clearAccount();
                    intent.putExtra("code", LOGOUT_SUCCESS);
                    setResult(511, intent);
                    finish();
                    break;
                case CLOSE:
                    // checkError runs first so the network toast, if any, shows before the
                    // activity finishes.
                    checkError();
                    // a page that may be closed just closes, as on back; the login page fails
                    if (!closeOnBack) {
                        intent.putExtra("code", NO_RESULT);
                        setResult(511, intent);
                    }
                    finish();
                    break;
                case MSG_LOAD_BIND_URL:
                    // Runs on the main thread with the url stored by handleBindUrl.
                    webView.loadUrl(bindUrl);
                    break;
                case MSG_COPY_TO_CLIP:
                    // Uses the message field set by copyToClip, not the local message variable of
                    // this method.
                    ToastUtil.copyToClipboard(context, GameTransferActivity.this.message);
                    break;
                case MSG_CALL_PHONE:
                    ContextStore.dialPhone(context, phoneNumber);
                    break;
            }
        }
    };


    private void checkError() {
        // Clears the flag before showing, so a second CLOSE without a new load error shows no
        // toast.
        if (loadError) {
            loadError = false;
            try {
                ToastUtil.showToast(activity, "网络连接异常");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (webView != null) {
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.clearHistory();
                webView.clearCache(true);
                webView.loadUrl("about:blank");
                webView.freeMemory();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.debug("requestCode:" + requestCode + ", resultCode:" + resultCode);
    }

    // 同时保存到本地偏好和共享缓存
    private void saveLoginTimes(Context context, String loginTimes) {
        // Writes the same string to preferences and to the channel file, so either store can
        // restore the counts when the other is empty.
        PrefsStore.create(context).putString(LOGIN_TIMES_KEY, loginTimes);
        ChannelFileUtils.writeChannelFile(context, loginTimes, LOGIN_TIMES_KEY);
    }

    // 优先读取本地偏好，没有时从共享缓存恢复
    private String loadLoginTimes(Context context) {
        String loginTimes = "";
        try {
            // Preferences win: when they hold a value it is copied to the channel file to keep
            // both in step. When they are empty, the channel file is read and, if non-empty,
            // copied back into preferences. A failure returns whatever was read so far, possibly
            // an empty string.
            loginTimes = PrefsStore.create(context).getString(LOGIN_TIMES_KEY, "");
            if (TextUtils.isEmpty(loginTimes)) {
                loginTimes = ChannelFileUtils.readChannelFile(context, LOGIN_TIMES_KEY);
                if (!TextUtils.isEmpty(loginTimes)) {
                    PrefsStore.create(context).putString(LOGIN_TIMES_KEY, loginTimes);
                }
            } else {
                ChannelFileUtils.writeChannelFile(context, loginTimes, LOGIN_TIMES_KEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DebugLog.debug("saveLoginTimes:" + loginTimes);
        }
        return loginTimes;
    }

    @Override
    public void onBackPressed() {
        Log.e("zendanix_debug", "onBackPressed close = " + closeOnBack);
        // super is not called, so when closeOnBack is false the back key does nothing and the page
        // has to end the activity itself.
        if (closeOnBack) {
            finish();
        }
    }

    /**
     * Its methods run on a WebView background thread, not the main thread. The ones that load a
     * url, show a toast, copy, dial or return a result do so by posting to messageHandler.
     */
    private class JsBridge implements GameTransferInterface {


        @Override
        @JavascriptInterface
        public void success(String uid, String sid, String cid, String url, String did,
                            String oid, String doubtable_id, boolean doubtable, boolean hadBind) {

            DebugLog.debug("网页登录成功的回调");
            DebugLog.debug("success, uid = " + uid + ", sid = " + sid + ", cid = " + cid
                    + ", url = " + url + ", did = " + did + ", oid = " + oid
                    + ", doubtable_id = " + doubtable_id + ", doubtable = " + doubtable
                    + ", hadBind = " + hadBind);
            // The login is saved before the empty check, so an empty cid still stores the values
            // but ends without a result, leaving the page open.
            AccountStore.saveLoginAccount(activity, cid, uid, "");
            saveAccount(uid, sid, cid, oid);
            deviceId = did;
            doubtableId = doubtable_id;
            if (TextUtils.isEmpty(cid)) {
                return;
            }
            // needVerify is true for the first two counted logins of this cid, which return
            // straight to the game. From the third on, checkNeedRemind decides. Outside the
            // three-day window the page's bind url is loaded, or if empty hadBind picks the
            // result. Inside it, an unbound account gets the update result and a bound one the
            // login result.
            if (needVerify(cid, sid)) {
                goBackGame();
            } else {
                if (checkNeedRemind()) {
                    bindOrLoad(hadBind, url);
                } else {
                    if (!hadBind) {
                        go2Update();
                    } else {
                        goBackGame();
                    }
                }
            }
        }

        @Override
        @JavascriptInterface
        public void bind_success(String token, String username, String password, boolean upload) {
            DebugLog.debug("bind_success," + token + "," + username + "," + password);
            // upload selects the update result (code 2), otherwise the login result (code 0).
            AccountStore.updateAccount(activity, username, token, password, "", "");
            if (upload) {
                go2Update();
            } else {
                goBackGame();
            }
        }

        /**
         * 手机绑定成功
         *
         * @param doubtableId
         * @param phone
         * @param token
         * @param hadBind
         */
        @Override
        @JavascriptInterface
        public void bind_phone_success(String doubtableId, String phone, String token,
            boolean hadBind) {
            DebugLog.debug("bind_phone_success," + doubtableId + "," + phone
                + "," + token + "," + hadBind);
            // 保存手机号绑定成功
            AccountStore.updateAccount(activity, phone, "", token, doubtableId, "");
            // The cached account data is uploaded before the result. Here hadBind true leads to
            // the update result and false to the login result.
            uploadCacheData();
            if (hadBind) {
                go2Update();
            } else {
                goBackGame();
            }
        }

        @Override
        @JavascriptInterface
        public void unbind_success() {
            goBackGame();
            DebugLog.debug("unbind_success()");
        }

        @Override
        @JavascriptInterface
        public void skip_close(boolean isChecked) {
            DebugLog.debug("skip_close," + isChecked);
            //选中后3天内不再提示
            if(isChecked){
                // These are the flag and time that checkNeedRemind reads; an unchecked box leaves
                // any earlier flag unchanged.
                Long checkedTime = System.currentTimeMillis();
                PrefsStore.create(GameTransferActivity.this).putBoolean("isChecked", isChecked);
                PrefsStore.create(GameTransferActivity.this).putLong("checkedTime", checkedTime);
            }
            goBackGame();
        }

        @Override
        @JavascriptInterface
        public void skip_update(String oid, String token) {
            DebugLog.debug("skip_update," + oid + "," + token);
            goBackGame();
        }

        @Override
        @JavascriptInterface
        public void update(String key, String time) {
            DebugLog.debug("update," + key + "," + time);
            go2Update();
        }

        @Override
        @JavascriptInterface
        public String getId() {
            DebugLog.debug("getId:" + ChannelLoginHelper.channelId);
            // Returns the static channel id as it stands at call time.
            return ChannelLoginHelper.channelId;
        }

        @Override
        @JavascriptInterface
        public void callPhone(String number) {
            DebugLog.debug("callPhone:" + number);
            // Stored on the activity because the empty message carries no data; the dial happens
            // on the main thread.
            activity.phoneNumber = number;
            messageHandler.sendEmptyMessage(MSG_CALL_PHONE);
        }

        @Override
        @JavascriptInterface
        public void copyToClip(String message) {
            DebugLog.debug("copyToClip：" + message);
            activity.message = message;
            messageHandler.sendEmptyMessage(MSG_COPY_TO_CLIP);
        }

        @Override
        @JavascriptInterface
        public void finish() {
            DebugLog.debug("finish");
            // Finishes directly from the bridge thread without setting a result.
            activity.finish();
        }

        @Override
        @JavascriptInterface
        public void logout_user() {
            // Posts the logout so clearing the login and returning code 3 happen on the main
            // thread.
            messageHandler.sendEmptyMessage(MSG_LOGOUT);
        }

        @Override
        @JavascriptInterface
        public String getPictureCodeData(String jsonData) {
            try {
                DebugLog.debug("网页调用获取图片验证码方法getPictureCodeData(String jsonData) jsonData=" + jsonData);
                // Adds the device code and platform to the page's JSON and returns it unencrypted;
                // unparsable input gives an empty string.
                JSONObject object = new JSONObject(jsonData);
                object.put("device_code", Constants.DEVICE_ID);
                object.put("platform", Constants.RH_SDK_PLATFORM);
                String data = object.toString();
                DebugLog.debug("获取图片请求码的最终请求数据data=" + data);
                return data;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";

        }

        @Override
        @JavascriptInterface
        public String getUserData(String dataString) {
            DebugLog.debug("getUserData() dataString = " + dataString);
            try {
                // Request params plus the stored core user and session id, returned encrypted by
                // StringHelper; a JSON error gives an empty string.
                JSONObject object = RequestParamBuilder.buildRequestParams(activity,dataString,false);
                object.put("core_user", getCoreUser());
                object.put("session_id", getSessionId());
                return StringHelper.encryptString(object.toString());
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            return "";
        }

        @Override
        @JavascriptInterface
        public String getLoginData(String loginData) {
            if (loginData != null) {
                try {
                    JSONObject object = RequestParamBuilder.buildRequestParams(activity,loginData,false);
                    if(object!=null){
                        // type decides the password. "1" uses DEFAULT_PASSWORD. "2" uses the value
                        // AccountStore holds for that login account, or DEFAULT_PASSWORD when none
                        // is found. "3" keeps the page's password and saves the account with it.
                        // Any other type leaves the password as the page sent it.
                        String loginType = object.optString("type");
                        String loginAccount = object.optString("login_account");
                        if(loginType.equals("1")){
                            object.put("password",DEFAULT_PASSWORD);
                            DebugLog.debug("login_account 传的是core_user（下拉框),匹配默认密码");
                        }else if(loginType.equals("2")){
                            String acctStr = AccountStore.getAccountTypeByLogin(activity,loginAccount);
                            if(!TextUtils.isEmpty(acctStr)){
                                object.put("password",acctStr);
                            }else{
                                object.put("password",DEFAULT_PASSWORD);
                            }
                            DebugLog.debug("login_account 传的是正常的 login_account （下拉框），从缓存中匹配的密码="
                                    + (TextUtils.isEmpty(acctStr) ? "" : "******"));

                        }else if(loginType.equals("3")){
                            DebugLog.debug("传的是用户输入的，密码为前端传回来的密码");
                            AccountStore.saveLoginAccount(activity,"",loginAccount,object.optString("password"));
                        }
                        // The guest, third-party and contact fields are always blanked and
                        // input_field set to phone before encryption.
                        object.put("guest", "");
                        object.put("guest_password", "");
                        object.put("other_open_id", "");
                        object.put("other_token", "");
                        object.put("login_auth", "");
                        object.put("contact_user", "");

                        object.put("input_field", "phone");

                        return StringHelper.encryptString(object.toString());
                    }
                } catch (JSONException e) {
                    DebugLog.debug("getLoginData(String loginData)异常");
                    e.printStackTrace();
                }
            }
            // A null input, a null builder result or a JSON error all return an empty string.
            return "";
        }

        @Override
        @JavascriptInterface
        public String getVerifyData(String verifyData) {
            DebugLog.debug("getVerifyData(String verifyData) verifyData=" + verifyData);
            // Same pattern as the other builders but with the third argument true and no fields
            // added.
            JSONObject object = RequestParamBuilder.buildRequestParams(activity,verifyData,true);
            if(object!=null){
                return StringHelper.encryptString(object.toString());
            }

            return "";
        }

        @Override
        @JavascriptInterface
        public String decodeData(String data) {
            // decodeData and encodeData hand the page StringHelper's decrypt and encrypt directly.
            return StringHelper.decryptString(data);
        }

        @Override
        @JavascriptInterface
        public String encodeData(String data) {
            return StringHelper.encryptString(data);
        }

        @Override
        @JavascriptInterface
        public void handleFailed(int type, String code, String message) {
            DebugLog.debug("网页调用操作失败的方法handleFailed(int type, String code, String msg)");
            DebugLog.debug("操作失败，type=" + type);
            DebugLog.debug("操作失败，code=" + code);
            DebugLog.debug("操作失败，msg=" + message);
            // type goes in arg1 and the message in obj; code is only logged.
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_FAILED;
            msg.arg1 = type;
            msg.obj = message;
            messageHandler.sendMessage(msg);
        }

        @Override
        @JavascriptInterface
        public String getRegisterData(String registerData) {
            DebugLog.debug("网页注册获取注册数据的回调registerData=" + registerData);
            try {
                JSONObject object = RequestParamBuilder.buildRequestParams(activity,registerData,false);

                    if (object != null) {
                        object.put("guest", "");
                        object.put("guest_password", "");
                        object.put("other_open_id", "");
                        object.put("other_token", "");
                        String input_id = object.optString("input_id");
                        // input_id "5" adds the stored core user as contact_user plus the stored
                        // session id; any other value blanks contact_user.
                        if("5".equals(input_id)){
                            object.put("contact_user", getCoreUser());
                            object.put("session_id", getSessionId());
                            DebugLog.debug("input_id="+input_id);
                            DebugLog.debug("contact_user="+getCoreUser());

                        }else{
                            object.put("contact_user", "");
                        }
                        return StringHelper.encryptString(object.toString());
                    }


        } catch (JSONException e) {
            DebugLog.debug("getRegisterData(String registerData)异常");
            e.printStackTrace();
        }
        return "";
    }

        @Override
        @JavascriptInterface
        public void registerSuccess(String uid, String sid, String cid, String did, String oid,
                                String superPwd, String doubtable_id, boolean doubtable) {
            DebugLog.debug("注册成功的回调");
            DebugLog.debug("success, uid = " + uid + ", sid = " + sid + ", cid = " + cid
                    + ",, did = " + did + ", oid = " + oid
                    + ", doubtable_id = " + doubtable_id + ", doubtable = " + doubtable);
            // Saves the new login and marks isRegister so the result reports a registration. It
            // then always returns with the login code.
            saveAccount(uid, sid, cid, oid);
            AccountStore.updateAccount(activity, cid, uid, superPwd,"","");

            isRegister = true;
            doubtableId = doubtable_id;
            goBackGame();
        }


        @Override
        @JavascriptInterface
        public void showToast(String text) {
            DebugLog.debug("网页调用showToast(String text)方法text=" + text);
            // Toasts go through messageHandler so they show on the main thread.
            Message msg = messageHandler.obtainMessage();
            msg.what = MSG_TOAST;
            msg.obj = text;
            messageHandler.sendMessage(msg);
        }

        @Override
        @JavascriptInterface
        public String getServiceData(String data, boolean openToken) {
            try {
                DebugLog.debug("网页调用getServiceData(String data)，data=" + data);
                JSONObject object = RequestParamBuilder.buildRequestParams(activity,data,false);
                if (object != null) {
                    // openToken adds the stored core user and session id. An error of any kind
                    // gives an empty string.
                    if(openToken){
                        object.put("core_user", getCoreUser());
                        object.put("session_id", getSessionId());
                    }

                    return StringHelper.encryptString(object.toString());
                }
            } catch (Exception e) {
                DebugLog.debug("getServiceData(String data)异常");
                e.printStackTrace();
            }
            return "";
        }

        //告诉是否横屏
        @Override
        @JavascriptInterface
        public boolean isLandscape() {
            DebugLog.debug("isLandscape()  = " + (Constants.SCREENT_ORIENT == Configuration.ORIENTATION_LANDSCAPE));
            // Compares the orientation kept in Constants, not the activity's current
            // configuration.
            return Constants.SCREENT_ORIENT == Configuration.ORIENTATION_LANDSCAPE;
        }

        /** 找回密码成功
         * @param uid
         * @param sid
         * @param cid
         * @param password
         */
        @Override
        @JavascriptInterface
        public void findPassWordSuccess(String uid, String sid, String cid, String password) {
            // Passes sid and uid with the new password to updateAccount and uploads the cached
            // data. No result is set and the page stays open.
            AccountStore.updateAccount(activity, sid, uid, password,"","");

            uploadCacheData();

        }

        /** 设置/重置密码成功
         * @param uid
         * @param sid
         * @param cid
         * @param password
         */
        @Override
        @JavascriptInterface
        public void repeatPassWordSuccess(String uid, String sid, String cid, String password) {
            // Same steps as findPassWordSuccess.
            AccountStore.updateAccount(activity, sid, uid, password,"","");
            DebugLog.debug("cid="+sid+",pad="+password);
            uploadCacheData();
        }

        /** 获取缓存的昵称
         * @param cid
         */
        @Override
        @JavascriptInterface
        public String getNickNameCache(String cid) {

            DebugLog.debug("getNickNameCache(String cid)，cid="+cid);
            // Returns AccountStore's token lookup for the given cid.
            String nickName = AccountStore.getTokenByOpenId(activity,cid);
            DebugLog.debug("getNickNameCache(String cid)，nickName="+nickName);
            return nickName;
        }

        @Override
        @JavascriptInterface
        public void countDownTime(int time) {
            // Replaces the count and cancels any pending tick so only one chain runs. The first
            // setTime call comes one second later with time minus 1.
            countdown = time;
            countdownHandler.removeMessages(countdownMessageWhat);
            countdownHandler.sendEmptyMessageDelayed(countdownMessageWhat, SPACE);
        }

        /**
         * @return
         */
        @Override
        @JavascriptInterface
        public String getPhoneCache() {
            // Always an empty string.
            return "";
        }
    }
    public boolean checkNeedRemind(){
        // Returns true when the flag was never set. It also returns true when the flag was set
        // more than three days ago (259,200,000 ms), and then clears the flag so later calls
        // return true too. Within three days of skip_close it returns false. For example, a flag
        // set 2 days ago gives false and one set 4 days ago gives true.
        boolean  needRemind= PrefsStore.create(this).getBoolean("isChecked",false);
        if(needRemind){
            Long checkedTime = PrefsStore.create(this).getLong("checkedTime",0);
            Long now = System.currentTimeMillis();
            DebugLog.debug("选中三天不再提示时保存的时间="+checkedTime);
            DebugLog.debug("当前时间="+now);
            if(now-checkedTime>(1000l * 60 * 60 * 24 * 3)){
                PrefsStore.create(this).putBoolean("isChecked", false);
                return true;
            }else{
                return false;
            }
        }
        return true;
    }

}

/*
 * Hosts an H5 page in a WebView over a half-transparent backdrop and turns what the page reports
 * into a result for the caller. The page talks back through JsBridge, registered as
 * android_js_golden_api. Bridge methods run on a background thread, so most of them only store a
 * value in a field and post a message; the handler then does the UI work on the main thread. The
 * three finishing outcomes set result code 512 with a "code" extra of 0, -1 or 2. Links that leave
 * the current host, or that do not start with http, go to another app through an ACTION_VIEW
 * intent. Returning from that app, or pressing back, goes through handleBack, which maps the last
 * stored backResult to one of those outcomes.
 */
package mobi.zendanix.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import java.lang.reflect.Method;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.overlay.progress.LoadingOverlay;
import mobi.zendanix.integrate.i.DebugLog;
import mobi.zendanix.integrate.i.StringHelper;
import mobi.zendanix.integrate.i.NetworkHelper;
import mobi.zendanix.integrate.i.ContextStore;
import mobi.zendanix.integrate.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GoldenActivity extends Activity {

    /**
     * Handed back to the page unchanged by getNavigation.
     */
    private String navigation;
    //页面需要的data内container
    private String data;
    //要加载的Browser地址（H5页面地址）
    private String url;
    //h5要复制的文字
    private String message;
    //h5要拨打的电话
    private String phone;
    //h5传递的操作类型：跳转功能类型
    private String actionType;
    //0:成功 1:失败 2:结束
    private String backResult;
    /**
     * Values the page passes to smbackfun_notify; handleBack compares backResult against them.
     */
    private final String codeSuccess = "0";
    private final String codeFail = "1";
    private final String codeFinish = "2";
    //操作类型
    private final String typeApp = "1";
    /**
     * Matched against actionType, which the page sets through goldenClick or through the "type"
     * key given to getOId.
     */
    private final String typeWechat = "2";
    private final String typeQq = "3";
    private final String typeWeb = "4";

    /**
     * Same object as this; lets the inner bridge and web client write the outer fields.
     */
    private GoldenActivity activity;
    private Context activityContext;

    private WebView webView;
    /**
     * True from showLoadingView until closeLoadingView; hideLoadingIfHostChanged acts only while
     * it is true.
     */
    private boolean loading;
    /**
     * Time the external intent was started; onActivityResult ignores a return that comes within
     * 500 ms of it.
     */
    private long startTime;
    /**
     * Set when starting the external intent throws, so that the next onActivityResult is skipped
     * once.
     */
    private boolean ignoreResult;
    /**
     * Set by onReceivedError and cleared by checkError, so that the CLOSE that follows shows a
     * network error toast.
     */
    private boolean loadError;
    private LoadingOverlay loadingDialog;
    private LaunchErrorDialog launchErrorDialog;
    /**
     * Host of the start url; a link with any other host is sent out of the WebView.
     */
    private String currentHost;
    /**
     * Request code for the external intent; onActivityResult runs handleBack only for this code.
     */
    private final int REQUEST_CODE = 9910;

    /**
     * SUCCESS, FAIL and CLOSE finish the activity with result 512 and code 0, -1 and 2
     * respectively. The other codes only run a UI action.
     */
    private final int SUCCESS = 1;
    private final int FAIL = 2; //这条消息返回数据code:-1
    private final int CLOSE = 3;//这条消息返回数据code:2
    private final int msgCopy = 4;
    private final int msgCall = 5;
    private final int msgLoadingShow = 6;
    private final int msgLoadingHide = 7;
    private final int msgToast = 8;

    /**
     * Created while the activity is built on the main thread, so this no-argument Handler delivers
     * every message on the main looper.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent i = new Intent();
            switch (msg.what) {
                case SUCCESS: {
                    i.putExtra("code", 0);
                    setResult(512, i);
                    finish();
                    break;
                }
                case FAIL: {
                    i.putExtra("code", -1);
                    setResult(512, i);
                    finish();
                    break;
                }
                case CLOSE: {
                    // Runs before finishing, so a failed page load hides the overlay and shows a
                    // toast; the result code stays 2.
                    checkError();
                    i.putExtra("code", 2);
                    setResult(512, i);
                    finish();
                    break;
                }
                case msgCopy: {
                    // Reads the field that copyToClip set just before posting; a second copy
                    // request that arrives before this runs overwrites it.
                    ToastUtil.copyToClipboard(activityContext, message);
                    break;
                }
                case msgCall: {
                    ContextStore.dialPhone(activityContext, phone);
                    break;
                }
                case msgLoadingShow: {
                    showLoadingView();
                    break;
                }
                case msgLoadingHide: {
                    closeLoadingView();
                    break;
                }
                case msgToast: {
                    try {
                        // obj is set by the showToast bridge method; a failed cast is caught and
                        // only logged.
                        String text = (String) msg.obj;
                        ToastUtil.showToast(activityContext, text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        activity = GoldenActivity.this;
        // Must come before initWebView, which builds the start address from url and data.
        readIntent();
        initWebView();
    }

    private void readIntent() {
        // Reset both flags so that no launch state carries into this page.
        loadError = false;
        ignoreResult = false;
        Intent intent = getIntent();
        navigation = intent.getStringExtra("navigation");
        data = intent.getStringExtra("data");
        url = intent.getStringExtra("url");
    }

    /**
     * Its methods are called from page JavaScript. Apart from finish, which ends the activity
     * directly, each one only sets fields, returns data or posts to the handler.
     */
    private class JsBridge implements GoldenInterface {
        @JavascriptInterface
        @Override
        public void smbackfun_notify(String result) {
            DebugLog.debug("smbackfun_notify：" + result);
            //保存返回码，返回时根据它判断结果
            backResult = result;
            if (typeWechat.equals(actionType)) {
                backResult = null;
            }
            if (typeQq.equals(actionType)) {
                backResult = null;
            }
            if (typeWeb.equals(actionType)) {
                backResult = null;
                handleBack();
            }
        }

        @JavascriptInterface
        @Override
        public void smbackfun_success() {
            DebugLog.debug("smbackfun_success");
            handler.sendEmptyMessage(SUCCESS);
        }

        @JavascriptInterface
        @Override
        public void smbackfun_fail() {
            DebugLog.debug("smbackfun_fail");
            handler.sendEmptyMessage(FAIL);
        }

        @JavascriptInterface
        @Override
        public void smbackfun_finish() {
            DebugLog.debug("smbackfun_finish");
            handler.sendEmptyMessage(CLOSE);
        }

        @JavascriptInterface
        @Override
        public void close_fun() {
            DebugLog.debug("close_fun");
            handler.sendEmptyMessage(CLOSE);
        }

        @JavascriptInterface
        @Override
        public void callPhone(String phone) {
            DebugLog.debug("callPhone:" + phone);
            activity.phone = phone;
            handler.sendEmptyMessage(msgCall);
        }

        @JavascriptInterface
        @Override
        public void copyToClip(String message) {
            DebugLog.debug("copyToClip：" + message);
            activity.message = message;
            handler.sendEmptyMessage(msgCopy);
        }

        @JavascriptInterface
        @Override
        public void goldenClick(String value) {
            DebugLog.debug("goldenClick:" + value);
            // Without a network the click is dropped: actionType stays as it was and no loading
            // overlay appears.
            if (!NetworkHelper.isConnected(activityContext)) {
                ToastUtil.showToast(activity, "无网络连接");
                return;
            }
            //不能在此处调用showLoading()，这只是传递数据，不能做繁重任务
            actionType = value;
            // The overlay is shown by the handler because views must be touched on the main
            // thread.
            handler.sendEmptyMessage(msgLoadingShow);
        }

        @JavascriptInterface
        @Override
        public String getNavigation() {
            DebugLog.debug("getNavigation=" + navigation);
            return navigation;
        }

        @JavascriptInterface
        @Override
        public String getOId(String jsonString) {
            DebugLog.debug("getOId() which=" + jsonString);
            // Stays empty when data or jsonString is not valid JSON.
            String result = "";
            try {
                // The order is parsed fresh from the data extra on each call, so the stored string
                // never changes. For example, data {"a":1} with jsonString
                // {"type":"2","py_id":"x"} sets actionType "2" and encrypts {"a":1,"py_id":"x"}. A
                // missing key gives "".
                JSONObject order = new JSONObject(data);
                JSONObject payWay = new JSONObject(jsonString);
                //不能在此处调用showLoading()，这只是传递数据，不能做繁重任务
                actionType = payWay.optString("type");
                order.put("py_id", payWay.optString("py_id"));
                result = StringHelper.encryptString(order.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @JavascriptInterface
        @Override
        public boolean isLandscape() {
            // Reports landscape only when the shared orientation constant equals
            // Configuration.ORIENTATION_LANDSCAPE.
            DebugLog.debug("isLandscape()  = " + (Constants.SCREENT_ORIENT == Configuration.ORIENTATION_LANDSCAPE));
            return (Constants.SCREENT_ORIENT == Configuration.ORIENTATION_LANDSCAPE);
        }

        @JavascriptInterface
        @Override
        public String decodeData(String data) {
            DebugLog.debug("decodeData");
            return StringHelper.decryptString(data);
        }

        @JavascriptInterface
        @Override
        public void showToast(String msg) {
            // Carries the text in obj to the msgToast case, which shows it on the main thread.
            Message message = handler.obtainMessage();
            message.what = msgToast;
            message.obj = msg;
            handler.sendMessage(message);
        }

        @JavascriptInterface
        @Override
        public void finish() {
            DebugLog.debug("finish");
            // Finishes without setResult, so the caller gets the default Activity result rather
            // than code 512.
            activity.finish();
        }
    }

    private void initWebView() {
        // The root fills the screen with black at alpha 128. The WebView background below is fully
        // transparent, so the page appears over this dimmed layer.
        RelativeLayout surface = new RelativeLayout(this);
        surface.setBackgroundColor(Color.argb(128, 0, 0, 0));
        android.widget.RelativeLayout.LayoutParams ll = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        ll.addRule(RelativeLayout.CENTER_IN_PARENT);
        surface.setLayoutParams(ll);
        surface.setGravity(Gravity.CENTER);
        setContentView(surface);
        android.widget.RelativeLayout.LayoutParams ll2 = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // Built with the application context, not the activity.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(ll2);
        JsBridge jsBridge = new JsBridge();
        // Page scripts reach JsBridge under this global name.
        webView.addJavascriptInterface(jsBridge, "android_js_golden_api");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        // Wide viewport, overview mode and a fixed text zoom of 100 keep the page layout
        // independent of the system font size.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setTextZoom(100);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Every certificate error cancels the load, so it never proceeds.
                handler.cancel();// 证书错误时拒绝加载
            }

            @Override
            public void onReceivedError(WebView view,
                                        int errorCode,
                                        String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                try {
                    // The CLOSE case runs checkError, which sees this flag, toasts and then
                    // finishes with code 2.
                    loadError = true;
                    handler.sendEmptyMessage(CLOSE);
                } catch (Exception e) {
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                DebugLog.debug("webview url:" + url);
                //动作，或别的站点的网页（不在带JS接口的页面里打开）
                if (isNotHttp(url) || !currentHost.equalsIgnoreCase(extractHost(url))) {
                    //如果主域名改变，则隐藏loading
                    hideLoadingIfHostChanged(url);
                    try {
                        // Cleared before launching so the app's return is handled; startTime is
                        // recorded only after startActivityForResult succeeds.
                        ignoreResult = false;
                        Uri data = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, data);
                        activity.startActivityForResult(intent, REQUEST_CODE);
                        startTime = System.currentTimeMillis();
                    } catch (Exception e) {
                        // A launch that throws skips the next result. Only types 2 and 3 show the
                        // launch error dialog; other types show nothing.
                        ignoreResult = true;
                        if (typeWechat.equals(actionType)) {
                            DebugLog.debug("not found appw");
                            showLaunchError(1);
                        } else if (typeQq.equals(actionType)) {
                            DebugLog.debug("not found appq");
                            showLaunchError(2);
                        }
                    }
                }
                //内嵌H5
                else {
                    //把主域名改变的情况加入控制
                    if (typeWeb.equals(actionType)) {
                        hideLoadingIfHostChanged(url);
                    }
                    //本站http//https开头的要交给WebView处理
                    view.loadUrl(url);
                }
                // Returning true stops the WebView's own navigation, so same-host pages load only
                // through the explicit loadUrl above.
                return true;
            }
        });
        surface.addView(webView);
        String params = url + "?" + data;
        // Taken from url without the appended data.
        currentHost = extractHost(url);
        webView.loadUrl(params);
        // Calls setLayerType through reflection to switch the WebView to software rendering; any
        // failure is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method method = View.class.getMethod("setLayerType", new Class[]{int.class, Paint.class});
                method.invoke(webView, View.LAYER_TYPE_SOFTWARE, new Paint());
            } catch (Exception e) {
            }
        }
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * Type 1 names WeChat and type 2 QQ. Dismissing by button or back posts FAIL, which finishes
     * with code -1.
     */
    private void showLaunchError(int type) {
        launchErrorDialog = new LaunchErrorDialog(activityContext, type);
        launchErrorDialog.setListener(new LaunchErrorDialog.DismissListener() {
            @Override
            public void onDismiss(Dialog d) {
                if (d != null) {
                    d.dismiss();
                }
                handler.sendEmptyMessage(FAIL);
            }
        });
        launchErrorDialog.show();
    }

    /**
     * Does nothing unless the overlay is showing. It hides the overlay when currentHost is null or
     * differs from the link's host.
     */
    private void hideLoadingIfHostChanged(String url) {
        if (!loading) {
            return;
        }
        String newHost = extractHost(url);
        if (currentHost == null
                || !currentHost.equalsIgnoreCase(newHost)) {
            handler.sendEmptyMessage(msgLoadingHide);
        }
    }

    private String extractHost(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        String ret = s;
        try {
            if (s.startsWith(Constants.HTTP_HEAD)) {
                ret = s.substring(Constants.HTTP_HEAD.length());
                int idx = ret.indexOf("/");
                if (idx != -1) {
                    ret = ret.substring(0, idx);
                }
            } else if (s.startsWith(Constants.HTTPS_HEAD)) {
                ret = s.substring(Constants.HTTPS_HEAD.length());
                int idx = ret.indexOf("/");
                if (idx != -1) {
                    ret = ret.substring(0, idx);
                }
            }
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

    //没有http或https的都不是网址，而是动作行为
    private boolean isNotHttp(String url) {
        // Any url starting with "http" counts, which covers https too.
        return !url.startsWith("http");
    }

    //点击返回按钮方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed; handleBack picks the outcome.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // Maps the stored code to a message: "0" gives SUCCESS (code 0), "1" gives FAIL (code -1),
        // and null, empty, "2" or anything else gives CLOSE (code 2). For example, "abc" finishes
        // with code 2.
        if (TextUtils.isEmpty(backResult)) {
            //backResult==null,finish
            handler.sendEmptyMessage(CLOSE);
        } else if (backResult.equals(codeSuccess)) {
            //backResult==0,success
            handler.sendEmptyMessage(SUCCESS);
        } else if (backResult.equals(codeFail)) {
            //backResult==1,fail close
            handler.sendEmptyMessage(FAIL);
        } else if (backResult.equals(codeFinish)) {
            //backResult==2,finish
            handler.sendEmptyMessage(CLOSE);
        } else {
            //backResult==other,finish
            handler.sendEmptyMessage(CLOSE);
        }
        //返回码还原初始状态null
        backResult = null;
    }

    private void showLoadingView() {
        DebugLog.debug("showLoadingView");
        // An overlay is created only when none exists; closeLoadingView drops the reference, so
        // the next show makes a new one.
        if (loadingDialog == null) {
            loadingDialog = new LoadingOverlay(this);
        }
        loadingDialog.show();
        loading = true;
    }

    private void closeLoadingView() {
        DebugLog.debug("closeLoadingView");
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        loadingDialog = null;
        loading = false;
    }

    /**
     * Acts once per load failure, because it clears the flag before hiding the overlay and showing
     * the toast.
     */
    private void checkError() {
        if (loadError) {
            loadError = false;
            try {
                closeLoadingView();
                ToastUtil.showToast(activity, "网络连接异常");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the dialog references without dismissing them.
        launchErrorDialog = null;
        loadingDialog = null;
        try {
            // Loads an empty page and clears history, then removes the view from its parent before
            // destroy; any exception here is ignored.
            if (webView != null) {
                webView.setVisibility(View.GONE);
                webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                webView.clearHistory();
                ((ViewGroup) webView.getParent()).removeView(webView);
                webView.destroy();
            }
        } catch (Exception e) {
        }
        webView = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DebugLog.debug("requestCode:" + requestCode + ", resultCode:" + resultCode);
        // Skips the single result that follows a failed launch.
        if (ignoreResult) {
            ignoreResult = false;
            return;
        }
        if (data != null) {
            DebugLog.debug("Intent:" + data.toString());
        }
        if (requestCode == REQUEST_CODE) {
            // A return within 500 ms of launch is ignored, so the page stays open. For example, a
            // return after 300 ms does nothing, while one after 2000 ms runs handleBack.
            if (System.currentTimeMillis() - startTime > 500) {
                handleBack();
            }
        }
    }

}

/*
 * The methods that the H5 account pages' JavaScript can call: it reports login, registration,
 * binding, unbinding and password results, and uses the String-returning methods for data
 * encoding, decoding and cached values. WebView calls these methods on its own bridge thread
 * rather than the UI thread, so UI work such as finish or showToast has to be posted to the main
 * thread. From API 17 on, each implementing method needs @JavascriptInterface to be visible to the
 * page.
 */
package mobi.zendanix.integrate.activity.view;

/**
 * The JavaScript bridge of the H5 account pages, added to GameTransferActivity's WebView as
 * "android_js_gametransfer_api".
 */
public interface GameTransferInterface {

    void success(String uid, String sid, String cid, String url, String did,
                 String oid, String doubtable_id, boolean doubtable, boolean hadBind);

    void bind_success(String token, String username, String password, boolean upload);

    void bind_phone_success(String doubtableId, String phone, String token, boolean hadBind);

    void unbind_success();

    void skip_close(boolean isChecked);

    void skip_update(String oid, String token);

    void update(String key, String time);

    String getId();

    void callPhone(String number);

    void copyToClip(String message);

    void finish();

    void logout_user();

    String getPictureCodeData(String jsonData);

    String getUserData(String dataString);

    String getLoginData(String loginData);

    String getVerifyData(String verifyData);

    /**
     * decodeData and encodeData hand their String results straight back to the page's script.
     */
    String decodeData(String data);

    String encodeData(String data);

    void handleFailed(int type, String code, String message);

    String getRegisterData(String registerData);

    void registerSuccess(String uid, String sid, String cid, String did, String oid,
                         String superPwd, String doubtable_id, boolean doubtable);

    void showToast(String text);

    String getServiceData(String data, boolean openToken);

    boolean isLandscape();

    void findPassWordSuccess(String uid, String sid, String cid, String password);

    void repeatPassWordSuccess(String uid, String sid, String cid, String password);

    String getNickNameCache(String cid);

    /**
     * The page passes the time as an int; JavaScript numbers are converted to Java int at the
     * bridge.
     */
    void countDownTime(int time);

    String getPhoneCache();
}

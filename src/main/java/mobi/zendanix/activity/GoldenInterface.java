package mobi.zendanix.activity;

/**
 * The JavaScript bridge of the H5 pay page, added to GoldenActivity's WebView as
 * "android_js_golden_api".
 */
public interface GoldenInterface {

    void smbackfun_notify(String result);

    void smbackfun_success();

    void smbackfun_fail();

    void smbackfun_finish();

    void close_fun();

    void callPhone(String phone);

    void copyToClip(String message);

    void goldenClick(String value);

    String getNavigation();

    String getOId(String jsonString);

    boolean isLandscape();

    String decodeData(String data);

    void showToast(String msg);

    void finish();
}

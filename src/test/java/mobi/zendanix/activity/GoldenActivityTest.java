package mobi.zendanix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The pay page's own paths: the back key, a pay app that won't start, a page that won't load, and
 * another site's page, which opens outside the view that has the bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GoldenActivityTest {

    private static String url;

    @BeforeClass
    public static void startServer() {
        url = StandInServer.start() + "/h5/pay/1";
    }

    private GoldenActivity page;
    private WebView webView;
    private GoldenInterface bridge;

    /**
     * Each call builds a fresh page and overwrites all three fields, so a test can open the page
     * twice and the second run starts from a clean state.
     */
    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoldenActivity.class)
                .putExtra("navigation", "[]")
                .putExtra("data", "{\"co_order_id\":\"cp-1\",\"amount\":6}")
                .putExtra("url", url);
        page = Robolectric.buildActivity(GoldenActivity.class, intent).setup().get();
        // The web view is the first child of the content view's first child; any change to the
        // page's layout breaks this cast.
        webView = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        // The bridge object is fetched under the name the page's script uses, so the tests can
        // call its methods as that script would.
        bridge = (GoldenInterface) shadowOf(webView).getJavascriptInterface("android_js_golden_api");
    }

    /** The code the page finished with (result 512). */
    private int resultCode() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(512, shadowOf(page).getResultCode());
        // The default of 99 matches no expected code, so a result without the extra fails the
        // test.
        return shadowOf(page).getResultIntent().getIntExtra("code", 99);
    }

    @Test
    public void backKeyAnswersWhatThePageNotified() {
        open();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With nothing notified, the back key finishes with code 2.
        assertEquals(2, resultCode());

        open();
        // After the page notifies "1", the same back key finishes with -1 instead.
        bridge.smbackfun_notify("1");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(-1, resultCode());
    }

    @Test
    public void payAppThatWontStartShowsTheLaunchErrorAndFails() {
        // Starting an activity that nothing resolves now throws, so the weixin link below cannot
        // open a pay app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        open();
        bridge.goldenClick("2");
        // The bridge call's posted work runs before the pay link reaches the web view's client.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?order=cp-1");

        LaunchErrorDialog dialog = (LaunchErrorDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View content = dialog.getWindow().getDecorView();
        assertTrue(find(content, TextView.class, "微信启动异常") != null);
        find(content, Button.class, "确定").performClick();
        assertEquals(-1, resultCode());
    }

    @Test
    public void onlyTheServersOwnPagesLoadInTheBridgedView() {
        open();
        // Same host and port as the page, so this link stays inside the bridged view.
        String order = url.replace("/h5/pay/1", "/h5/pay/order?data=x");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, order);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://pay.example.com/checkout");
        // Only the server's own link was loaded in the view; the other site's page was not.
        assertEquals(order, shadowOf(webView).getLastLoadedUrl());
        // The other site's page goes out as a VIEW intent started for a result.
        Intent outside = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://pay.example.com/checkout", outside.getDataString());
    }

    @Test
    public void pageThatWontLoadClosesWithAToast() {
        open();
        // Error code -2 is reported for the page's own url, which closes the page with code 2.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net::ERR", url);
        assertEquals(2, resultCode());
        assertEquals("网络连接异常", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Depth-first search in child order that returns the first view of the given type whose text
     * equals text exactly, or null if none matches.
     */
    private static <T extends TextView> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && text.equals(((TextView) view).getText().toString())) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

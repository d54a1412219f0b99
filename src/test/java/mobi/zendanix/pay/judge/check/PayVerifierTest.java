package mobi.zendanix.pay.judge.check;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.GameApp.awaitUnity;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.selletra.aog.MainActivity;

import com.unity3d.player.UnityPlayer;

import java.util.function.Consumer;

import mobi.zendanix.activity.GoldenActivity;
import mobi.zendanix.activity.GoldenInterface;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import standin.ChannelApi;
import standin.PayJudge;
import standin.StandInServer;
import testsupport.Await;
import testsupport.GameApp;

/** The game's pay (MainActivity.Pay as Unity calls it) through the pay judge's verdicts. */
@RunWith(RobolectricTestRunner.class)
public class PayVerifierTest {

    @Rule
    public final GameApp gameApp = new GameApp(GameApp.PERMISSIONS);

    private MainActivity main;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        main = GameApp.startGame();
        // the channel SDK's privacy screen, started from onCreate
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
        }
    }

    @After
    public void tearDown() {
        PayJudge.reset();
        ChannelApi.answerPaid(false);
    }

    @Test
    public void channelPayIsOrderedAndBilledByTheChannel() throws Exception {
        // No role saved yet: the channel's order still goes out. Billing answers unpaid.
        assertEquals(1, pay("cp-unpaid").getInt("ret_code"));
        ChannelApi.answerPaid(true);
        // Once billing answers paid, the same call gives ret_code 0.
        assertEquals(0, pay("cp-paid").getInt("ret_code"));
        // Channel pay opened no page.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    @Test
    public void pagePayAnswersReachThePaymentListener() throws Exception {
        // In mode 2 the judge sends Pay to the pay page.
        PayJudge.setMode(2);
        // Each bridge answer gives its own ret_code: success 0, fail 1, close 2.
        assertEquals(0, payByPage("cp-page-0", GoldenInterface::smbackfun_success));
        assertEquals(1, payByPage("cp-page-1", GoldenInterface::smbackfun_fail));
        assertEquals(2, payByPage("cp-page-2", GoldenInterface::close_fun));
    }

    @Test
    public void judgeFailureKeepsTheChannelPay() throws Exception {
        PayJudge.setMode(2);
        // With mode 2 but the judge down, Pay falls back to channel pay: ret_code 0 and no page
        // started.
        PayJudge.setDown(true);
        ChannelApi.answerPaid(true);
        assertEquals(0, pay("cp-judge-down").getInt("ret_code"));
        assertNull(shadowOf(main).getNextStartedActivityForResult());
    }

    private JSONObject pay(String cpOrderId) throws Exception {
        int sent = UnityPlayer.messages().size();
        // Every Pay in this class uses the same arguments except the order id, which differs on
        // each call.
        main.Pay(1, cpOrderId, 6, 10, "", "u1", "gem60", "60 gems", false);
        return awaitUnity(sent, "OnPay");
    }

    /** Pays through the pay page, whose bridge gets the answer; returns OnPay's ret_code. */
    private int payByPage(String cpOrderId, Consumer<GoldenInterface> answer) throws Exception {
        main.Pay(1, cpOrderId, 6, 10, "", "u1", "gem60", "60 gems", false);
        // Peeks so the started activity stays queued for the next line to take.
        Await.until("the pay page", () -> shadowOf(main).peekNextStartedActivityForResult() != null);
        IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(910, started.requestCode);
        assertEquals(GoldenActivity.class.getName(), started.intent.getComponent().getClassName());
        String url = started.intent.getStringExtra("url");
        // The page URL lies under /h5/pay/ on the server whose base comes from the zendanix.server
        // system property.
        assertTrue(url, url.startsWith(System.getProperty("zendanix.server") + "/h5/pay/"));
        // The data extra is JSON whose co_order_id is the order id passed to Pay.
        assertEquals(cpOrderId, new JSONObject(started.intent.getStringExtra("data")).getString("co_order_id"));

        GoldenActivity page = Robolectric.buildActivity(GoldenActivity.class, started.intent).setup().get();
        WebView webView = (WebView) ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content))
                .getChildAt(0)).getChildAt(0);
        // The web view loads the URL with the data extra appended as its query string.
        assertEquals(url + "?" + started.intent.getStringExtra("data"), shadowOf(webView).getLastLoadedUrl());
        answer.accept((GoldenInterface) shadowOf(webView).getJavascriptInterface("android_js_golden_api"));
        // Runs the bridge's queued main-looper work so the page finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        int sent = UnityPlayer.messages().size();
        // Passing the page's result back to main is what produces the OnPay being awaited.
        shadowOf(main).receiveResult(started.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        return awaitUnity(sent, "OnPay").getInt("ret_code");
    }
}

package mobi.zendanix.integrate.game.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.GameApp.awaitUnity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.selletra.aog.MainActivity;

import com.unity3d.player.UnityPlayer;
import com.veldezo.zendanix.sdk.floatbox.FloatBoxManager;

import mobi.zendanix.integrate.activity.view.GameTransferActivity;
import mobi.zendanix.integrate.activity.view.GameTransferInterface;
import mobi.zendanix.integrate.game.DefaultGameMethod;
import mobi.zendanix.integrate.i.ApiKeys;
import mobi.zendanix.integrate.i.PrefsStore;
import mobi.zendanix.integrate.util.UrlConfig;
import mobi.zendanix.integrate.util.UrlLauncher;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.AccountPages;
import standin.StandInServer;
import standin.ZendaNixApi;
import testsupport.Await;
import testsupport.GameApp;

/** The game's login through the ZendaNix login layer, as Unity drives MainActivity, and its account pages. */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginManagerTest {

    @Rule
    public final GameApp gameApp = new GameApp(GameApp.PERMISSIONS);

    private Application app;
    private String deviceKey;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The server's auto-login mode is keyed by this device key, read once per test so that
        // setting and clearing the mode address the same entry.
        deviceKey = ZendaNixTjSdk.getDeviceKey(app);
    }

    @After
    public void tearDown() {
        // null clears the mode that startGame set.
        AccountPages.setAutoLoginMode(deviceKey, null);
        FloatBoxManager.destroy();
    }

    @Test
    public void mode0OpensTheLoginPageWhoseSuccessLogsInTheSavedAccount() throws Exception {
        MainActivity main = startGame(0);
        main.Login();
        ShadowActivity.IntentForResult opened = awaitPage(main);
        assertEquals(911, opened.requestCode);
        assertEquals(ApiKeys.DEFAULT_LOGIN_TARGET, opened.intent.getStringExtra("url"));
        assertFalse(opened.intent.getBooleanExtra("close", true));

        GameTransferActivity page = Robolectric.buildActivity(GameTransferActivity.class, opened.intent).setup().get();
        assertEquals(ApiKeys.DEFAULT_LOGIN_TARGET, shadowOf(webView(page)).getLastLoadedUrl());
        // Of these arguments, the checks below tie the second to session_id, the third to the
        // saved core user, and the sixth to user_id and the open id.
        bridge(page).success("alice", "sess-1", "cu-1", "", "dev-1", "op-1", "dbt-1", false, true);
        // Counted before the result is returned, so the awaited OnLogin is one sent after it.
        int sent = UnityPlayer.messages().size();
        returnResult(main, opened.intent, page);

        JSONObject login = awaitUnity(sent, "OnLogin");
        assertEquals(0, login.getInt("ret_code"));
        assertEquals("op-1", login.getString("user_id"));
        assertEquals("sess-1", login.getString("session_id"));
        // the account the page saved is the session's: open id and core user
        assertEquals("op-1", DefaultGameMethod.getOpenId());
        assertEquals("cu-1", DefaultGameMethod.loginAccount);
    }

    @Test
    public void aPageThatFailsToLoadAnswersALoginFailure() throws Exception {
        MainActivity main = startGame(0);
        main.Login();
        ShadowActivity.IntentForResult opened = awaitPage(main);
        GameTransferActivity page = Robolectric.buildActivity(GameTransferActivity.class, opened.intent).setup().get();
        WebView web = webView(page);
        // Reports a load failure for the login URL through the page's WebViewClient, and the login
        // then answers with ret_code 1.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", ApiKeys.DEFAULT_LOGIN_TARGET);
        int sent = UnityPlayer.messages().size();
        returnResult(main, opened.intent, page);
        assertEquals(1, awaitUnity(sent, "OnLogin").getInt("ret_code"));
    }

    @Test
    public void aLoginWhoseUserListFailsStillOpensTheLoginPage() throws Exception {
        MainActivity main = startGame(0);
        main.Login();
        awaitPage(main);
        // an account the older SDK saved makes the next login ask for the user list, which a down
        // server refuses
        PrefsStore.create(app).putString(ApiKeys.OLD_SDK_USER_KEY, "{\"core_user_str\":\"cu-1\"}");
        ZendaNixApi.setDown(true);
        main.Login();
        // Even with the user list refused, this second login still opens the default login page.
        assertEquals(ApiKeys.DEFAULT_LOGIN_TARGET, awaitPage(main).intent.getStringExtra("url"));
    }

    @Test
    public void theLogoutPagesCode3ReachesTheLogoutListenerAndClearsTheAccount() throws Exception {
        // Mode 1 is the one value for which startGame waits to see auto-login disabled.
        MainActivity main = startGame(1);
        // An open id saved beforehand, which the logout must remove.
        PrefsStore.create(app).putString("current_open_id", "op-2");
        UrlLauncher.launchUrl(main, UrlConfig.logoutUrl, true, "");
        ShadowActivity.IntentForResult opened = awaitPage(main);
        GameTransferActivity page = Robolectric.buildActivity(GameTransferActivity.class, opened.intent).setup().get();
        // The page's logout answer, delivered through its bridge.
        bridge(page).logout_user();
        int sent = UnityPlayer.messages().size();
        returnResult(main, opened.intent, page);

        assertEquals(0, awaitUnity(sent, "OnLogout").getInt("ret_code"));
        assertFalse(PrefsStore.create(app).containsKey("current_open_id"));
    }

    @Test
    public void anAccountPageOpensAnotherSitesPageOutsideItsBridgedView() {
        Intent intent = new Intent(app, GameTransferActivity.class)
                .putExtra("url", UrlConfig.serviceUrl).putExtra("data", "").putExtra("close", true);
        GameTransferActivity page = Robolectric.buildActivity(GameTransferActivity.class, intent).setup().get();
        WebView web = webView(page);
        // The user center URL stays inside the web view as its last loaded URL, while the help
        // page on another site goes to an ACTION_VIEW intent instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, UrlConfig.userCenterUrl);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://help.example.com/faq");
        assertEquals(UrlConfig.userCenterUrl, shadowOf(web).getLastLoadedUrl());
        Intent outside = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://help.example.com/faq", outside.getDataString());
    }

    /** MainActivity as the game starts it, with the server's auto-login mode for this device. */
    private MainActivity startGame(int mode) {
        AccountPages.setAutoLoginMode(deviceKey, mode);
        MainActivity main = GameApp.startGame();
        SdkLoginManager manager = (SdkLoginManager) GameMethod.getInstance();
        // The manager's flag follows the server's mode, enabled for any mode but 1, so mode 0
        // waits for true and mode 1 for false; this keeps tests from acting before the mode has
        // arrived.
        Await.until("the auto-login mode", () -> manager.autoLoginEnabled == (mode != 1));
        return main;
    }

    private static ShadowActivity.IntentForResult awaitPage(MainActivity main) {
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        // Assigns inside the condition so that the page found on the successful poll is the one
        // returned.
        Await.until("the account page", () -> (opened[0] = pageOpened(main)) != null);
        return opened[0];
    }

    /** The next GameTransferActivity started from main (the others, e.g. the privacy screen, skipped). */
    private static ShadowActivity.IntentForResult pageOpened(MainActivity main) {
        ShadowActivity.IntentForResult next;
        // Each call takes the started activity off the shadow's queue, so skipped activities are
        // gone and a later search sees only newer starts.
        while ((next = shadowOf(main).getNextStartedActivityForResult()) != null) {
            if (next.intent.getComponent() != null
                    && GameTransferActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static WebView webView(GameTransferActivity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // The web view is the first child of the content view's first child, so a change to the
        // page's layout breaks this lookup.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private static GameTransferInterface bridge(GameTransferActivity page) {
        // The bridge object the page registers under the name android_js_gametransfer_api.
        return (GameTransferInterface) shadowOf(webView(page)).getJavascriptInterface("android_js_gametransfer_api");
    }

    /** The page's answer back to the game, as Android delivers it. */
    private static void returnResult(MainActivity main, Intent request, GameTransferActivity page) {
        // Runs pending main-looper work so the page processes its answer and finishes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        // Every page in these tests finishes with result code 511.
        assertEquals(511, shadowOf(page).getResultCode());
        // Delivers the page's result to main for the original request intent, as onActivityResult
        // would receive it.
        shadowOf(main).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }
}

package mobi.zendanix.integrate.activity.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.GameApp.PERMISSIONS;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import cn.selletra.aog.MainActivity;

import com.unity3d.player.UnityPlayer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.i.PrefsStore;
import standin.StandInServer;
import standin.ZendaNixApi;
import testsupport.Await;
import testsupport.GameApp;
import testsupport.ScreenViews;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogTest {

    @Rule
    public final GameApp gameApp = new GameApp();

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void agreeNeedsTheTickThenTheGameAsksForPermissionsAndStarts() throws Exception {
        // The first number comes back as the saved PRIVACY_VERSION (2); the second appears in the
        // served page as its version (第 3 版).
        ZendaNixApi.setAgreement(2, 3);
        GameApp.grant(PERMISSIONS[1]);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until("the agreement", () -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog);
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();

        // no tick: a toast, and nothing goes on
        assertTrue(ScreenViews.find(root, "同意").performClick());
        assertEquals("请先阅读并勾选同意《用户协议》和《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(ScreenViews.started(game, RequestPermissionActivity.class));

        // the user agreement link opens its page; its back arrow closes only the page
        TextView links = (TextView) ScreenViews.find(root, "已阅读并同意《用户协议》和《隐私政策》");
        // The span at index 0 is the user agreement link.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        spans[0].onClick(links);
        WebPageDialog page = (WebPageDialog) ShadowDialog.getLatestDialog();
        View pageRoot = page.getWindow().getDecorView();
        String url = shadowOf(ScreenViews.first(pageRoot, WebView.class)).getLastLoadedUrl();
        // The page's url is the server base plus /h5/user with the game id as the query.
        assertTrue(url, url.startsWith(StandInServer.start() + "/h5/user?game_id="));
        // Fetching the url directly checks what the server actually serves, not just the address.
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, served.getResponseCode());
        String text = new String(served.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // Everything after "game_id=" (8 characters) is the id, so the url has to end with it.
        String gameId = url.substring(url.indexOf("game_id=") + 8);
        assertTrue(text, text.contains("<h3>用户协议</h3><p>游戏 " + gameId + " 的用户协议，第 3 版"));
        assertTrue(ScreenViews.find(pageRoot, "用户协议").isShown());
        // The back arrow is a text view holding "<" padded with ideographic spaces.
        assertTrue(ScreenViews.find(pageRoot, "\u3000<\u3000").performClick());
        assertFalse(page.isShowing());
        assertTrue(dialog.isShowing());

        // ticked: agreed, saved, and the permission screen opens
        assertTrue(((ViewGroup) links.getParent()).getChildAt(0).performClick());
        assertTrue(ScreenViews.find(root, "同意").performClick());
        assertFalse(dialog.isShowing());
        assertEquals(2, PrefsStore.create(game).getInt(Constants.PRIVACY_VERSION, 0));
        Intent request = ScreenViews.started(game, RequestPermissionActivity.class);
        assertArrayEquals(PERMISSIONS, request.getStringArrayExtra("permissions"));

        // whatever the user answers, the SDK's init follows
        RequestPermissionActivity screen = Robolectric.buildActivity(RequestPermissionActivity.class, request).setup().get();
        assertEquals(9101, shadowOf(screen).getLastRequestedPermission().requestCode);
        int before = UnityPlayer.messages().size();
        // The first permission is denied, yet the screen finishes and init follows.
        screen.onRequestPermissionsResult(9101, PERMISSIONS, new int[] {-1, 0});
        assertTrue(screen.isFinishing());
        assertTrue(UnityPlayer.messages().subList(before, UnityPlayer.messages().size())
                .contains("ZendaNixBridge.OnInit({\"ret_code\":0})"));
    }
}

/*
 * Shows the server's notice on game start and checks how it looks and how it closes: the title
 * text, the HTML handed to its web view, and a close icon. The back key must leave the notice
 * open; only the icon closes it.
 */
package mobi.zendanix.integrate.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import cn.selletra.aog.MainActivity;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import standin.ZendaNixApi;
import testsupport.Await;
import testsupport.GameApp;
import testsupport.ScreenViews;

@RunWith(RobolectricTestRunner.class)
public class NoticeDialogTest {

    @Rule
    public final GameApp gameApp = new GameApp(GameApp.PERMISSIONS);

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Test
    public void theNoticeShowsItsTitleAndHtmlUntilClosed() throws Exception {
        // The title and HTML set here are what the dialog must show.
        ZendaNixApi.setNotice("停服维护", "<p>今晚<b>22:00</b>维护</p>");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The notice is fetched after start, so the test waits until it becomes the latest dialog.
        Await.until("the notice", () -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        NoticeDialog notice = (NoticeDialog) ShadowDialog.getLatestDialog();
        View root = notice.getWindow().getDecorView();

        assertTrue(ScreenViews.find(root, "停服维护").isShown());
        WebView page = ScreenViews.first(root, WebView.class);
        // The HTML reaches the web view through loadDataWithBaseURL unchanged.
        assertEquals("<p>今晚<b>22:00</b>维护</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        ImageView close = ScreenViews.first(root, ImageView.class);
        assertTrue("the close icon is shown", close.getDrawable() != null);
        // Back is ignored, so the notice stays up until the icon is clicked.
        notice.onBackPressed();
        assertTrue(notice.isShowing());
        assertTrue(close.performClick());
        assertFalse(notice.isShowing());
    }
}

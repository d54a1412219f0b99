package mobi.zendanix.integrate.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.selletra.aog.MainActivity;

import com.unity3d.player.UnityPlayer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mobi.zendanix.integrate.i.PrefsStore;
import standin.StandInServer;
import standin.ZendaNixApi;
import testsupport.Await;
import testsupport.GameApp;
import testsupport.ScreenViews;

@RunWith(RobolectricTestRunner.class)
public class GameUpdateActivityTest {

    @Rule
    public final GameApp gameApp = new GameApp(GameApp.PERMISSIONS);

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    /** Starts the game; its update check opens the update screen. */
    private static Intent startGameForUpdate() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent[] update = new Intent[1];
        Await.until("the update screen", () -> (update[0] = ScreenViews.started(game, GameUpdateActivity.class)) != null);
        return update[0];
    }

    @Test
    public void strongUpdateDownloadsAndInstallsTheApk() throws Exception {
        // Second argument "1" gives an intent with weak_coercion false; "2" in the weak test gives
        // true.
        ZendaNixApi.setUpdate(52, "1", "1", "<b>新版本</b>");
        Intent intent = startGameForUpdate();
        // The default of true makes a missing extra fail the check.
        assertFalse(intent.getBooleanExtra("weak_coercion", true));
        GameUpdateActivity screen = Robolectric.buildActivity(GameUpdateActivity.class, intent).setup().get();

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof UpdatePromptDialog);
        // The prompt has no postpone button, so the strong update can only go ahead.
        assertNull("a strong update cannot be postponed", ScreenViews.find(prompt.getWindow().getDecorView(), "暂不更新"));
        assertTrue(ScreenViews.find(prompt.getWindow().getDecorView(), "立即更新").performClick());
        // Robolectric's network is mobile data: the download waits for the user's yes
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicking the negative button is what lets the download proceed here.
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        Intent[] install = new Intent[1];
        // The download runs off the test thread, so the test waits for the installer intent.
        Await.until("the installer", () -> (install[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The apk is handed over through the app's file provider, not as a file path.
        assertEquals("cn.selletra.aog.zendanix.rhsdk.fileprovider", install[0].getData().getAuthority());
        // The progress dialog stays as the latest dialog and shows the finished state.
        DownloadProgressDialog progress = (DownloadProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("下载完成", progress.getTitleText().getText().toString());
        assertEquals("100.00%", progress.getPercentText().getText().toString());
    }

    @Test
    public void weakUpdatePostponedStaysAwaySevenDays() throws Exception {
        ZendaNixApi.setUpdate(52, "2", "1", "");
        Intent intent = startGameForUpdate();
        assertTrue(intent.getBooleanExtra("weak_coercion", false));
        GameUpdateActivity screen = Robolectric.buildActivity(GameUpdateActivity.class, intent).setup().get();
        View prompt = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The tick box is the first child of the label's parent, not the label itself.
        View noMoreTip = ((ViewGroup) ScreenViews.find(prompt, "七天不再提示").getParent()).getChildAt(0);
        assertTrue(noMoreTip.performClick());
        assertTrue(ScreenViews.find(prompt, "暂不更新").performClick());
        assertTrue(screen.isFinishing());
        // Postponing stores the current time under not_show_update; it must lie within the last
        // minute.
        long postponed = PrefsStore.create(screen).getLong("not_show_update", 0L);
        assertTrue(System.currentTimeMillis() - postponed < 60000);

        // the next start within seven days checks again, opens nothing and lets the game log in
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Counting messages first makes awaitUnity look only at messages sent after this login.
        int before = UnityPlayer.messages().size();
        game.Login();
        GameApp.awaitUnity(before, "OnLogin");
        assertNull(ScreenViews.started(game, GameUpdateActivity.class));
    }
}

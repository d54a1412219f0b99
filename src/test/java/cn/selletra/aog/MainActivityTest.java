/*
 * Drives MainActivity the way the Unity side would: it calls the activity's bridge methods and
 * reads back the JSON answer that app.unity(name) holds for each callback name, such as OnInit,
 * OnLogin or OnExit. StandInServer is started once for the class. ZendaNixApi sets the server's
 * replies: down, agreement versions and forced update. TjApi and ChannelApi show what reached the
 * server, as statistics events and channel role reports. Most tests start through startGame, which
 * requires OnInit to answer ret_code 0 first; the others build the activity directly when start-up
 * is expected to stall or its answer is not checked.
 */
package cn.selletra.aog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;

import mobi.zendanix.integrate.activity.view.GameUpdateActivity;
import mobi.zendanix.integrate.activity.view.PrivacyDialog;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.i.PrefsStore;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.ChannelApi;
import standin.StandInServer;
import standin.TjApi;
import standin.ZendaNixApi;
import testsupport.Await;
import testsupport.GameApp;
import testsupport.ScreenViews;

/** The game's jobs as Unity drives MainActivity, through the SDK and the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The rule provides app.unity(name), which each test uses to read the answer Unity got under
     * that callback name.
     */
    @Rule
    public final GameApp app = new GameApp(GameApp.PERMISSIONS);

    @BeforeClass
    public static void server() {
        // Started before any activity is built, because MainActivity already contacts the server
        // while it starts, as the retry dialog test shows.
        StandInServer.start();
    }

    private MainActivity startGame() throws Exception {
        // setup() carries the activity through create, start and resume, which is where SDK
        // initialisation begins; an OnInit ret_code of 0 is the sign it succeeded.
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, app.unity("OnInit").getInt("ret_code"));
        return game;
    }

    @Test
    public void initThenLoginReachUnityWithTheVerifiedUser() throws Exception {
        // Cleared before the game starts, so the login event checked below can only come from this
        // test's start-up and login.
        TjApi.clear();
        MainActivity game = startGame();
        assertTrue(game.IsZendaNixSdkInitFinished());

        game.Login();
        JSONObject login = app.unity("OnLogin");
        assertEquals(0, login.getInt("ret_code"));
        assertFalse(login.getString("user_id").isEmpty());
        assertFalse(login.getString("session_id").isEmpty());
        // the statistics hear of the login under the account's name
        Await.until("login event", () -> !TjApi.events("login").isEmpty());
        assertFalse(TjApi.events("login").get(0).data.optString("_login_name").isEmpty());
    }

    @Test
    public void agreedVersionsSkipTheAgreementUntilTheServerHasANewerOne() throws Exception {
        // The stored versions 2 and 3, with the read-agree flag set, match what
        // ZendaNixApi.setAgreement(2, 3) serves next, so the first start has nothing newer to
        // show.
        PrefsStore prefs = PrefsStore.create(RuntimeEnvironment.getApplication());
        prefs.putInt(Constants.PRIVACY_VERSION, 2);
        prefs.putInt(Constants.USER_VERSION, 3);
        prefs.putBoolean(Constants.READ_AGREE_STATE, true);
        prefs.putString(Constants.AGREE_PERMISSIONS_LIST, "1\n1\n1\n1\n1\n1\n1\n1\n1\n1\n1\n1\n");
        ZendaNixApi.setAgreement(2, 3);
        startGame();
        assertFalse(ShadowDialog.getLatestDialog() instanceof PrivacyDialog);

        // Raising only the first version, from 2 to 4, is enough for a second start to show the
        // PrivacyDialog again.
        ZendaNixApi.setAgreement(4, 3);
        Robolectric.buildActivity(MainActivity.class).setup();
        Await.until("the changed agreement", () -> ShadowDialog.getLatestDialog() instanceof PrivacyDialog
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedVerifyReportsRetCode1() throws Exception {
        MainActivity game = startGame();
        // Set down only after startGame, so initialisation succeeds and only the login
        // verification fails, which Unity hears as ret_code 1.
        ZendaNixApi.setDown(true);
        game.Login();
        assertEquals(1, app.unity("OnLogin").getInt("ret_code"));
    }

    @Test
    public void noServerAtStartOffersRetryAndExit() throws Exception {
        ZendaNixApi.setDown(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // With the server down at start-up, an AlertDialog appears; the server is brought back
        // before the positive button is clicked, so the retry completes and OnInit answers 0.
        AlertDialog dialog = awaitDialog();
        ZendaNixApi.setDown(false);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(0, app.unity("OnInit").getInt("ret_code"));

        ZendaNixApi.setDown(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Second round: the negative button on the same dialog leads to an OnExit answer of 0.
        awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(0, app.unity("OnExit").getInt("ret_code"));
    }

    /**
     * Polls until the latest dialog is a showing AlertDialog; the one-element array lets the
     * lambda pass the dialog it saw back out, since a lambda cannot assign a local variable.
     */
    private AlertDialog awaitDialog() {
        Dialog[] shown = new Dialog[1];
        Await.until("retry or exit dialog", () -> {
            shown[0] = ShadowDialog.getLatestDialog();
            return shown[0] instanceof AlertDialog && shown[0].isShowing();
        });
        return (AlertDialog) shown[0];
    }

    @Test
    public void roleTypesMapToStatisticsAndChannelReports() throws Exception {
        MainActivity game = startGame();
        TjApi.clear();
        // Counting the reports already held lets the checks below look only at the ones this test
        // adds.
        int reported = ChannelApi.roles().size();
        // Types 0 to 3 are saved once each, under role ids role0 to role3.
        for (int type = 0; type <= 3; type++) {
            game.SaveRoleInfo(type, "0", "role" + type, "Hero", "11", "S11", "guild", "2", "10",
                    "1700000000", "500");
        }
        // Three, not four, because one of the four types sends no channel report.
        Await.until("channel role reports", () -> ChannelApi.roles().size() >= reported + 3);
        // A TreeMap sorts by role id, so its toString is stable for the comparison below.
        Map<String, Integer> types = new TreeMap<>();
        for (JSONObject role : ChannelApi.roles().subList(reported, ChannelApi.roles().size())) {
            types.put(role.getString("roleId"), role.getInt("type"));
        }
        // createRole, enterServer and levelUp go to the channel; castleRank has no channel type
        assertEquals("{role0=4, role1=1, role2=2}", types.toString());
        // Type 0 gives no role_create event, while types 1, 2 and 3 give role_login, role_rank and
        // castle_rank respectively.
        Await.until("role events", () -> TjApi.events("castle_rank").size() == 1
                && TjApi.events("role_login").size() == 1 && TjApi.events("role_rank").size() == 1);
        assertEquals("role1", TjApi.events("role_login").get(0).data.getString("_role_id"));
        assertEquals("role2", TjApi.events("role_rank").get(0).data.getString("_role_id"));
        assertEquals("role3", TjApi.events("castle_rank").get(0).data.getString("_role_id"));
        assertTrue(TjApi.events("role_create").isEmpty());
    }

    @Test
    public void logoutExitAddictionAndLabelAnswerUnity() throws Exception {
        MainActivity game = startGame();
        assertEquals("xkyx", game.GetChannelLabel());
        // Passing true here makes OnPreventAddiction answer ret_code 1.
        game.CheckPreventAddict(true);
        assertEquals(1, app.unity("OnPreventAddiction").getInt("ret_code"));
        game.Logout();
        assertEquals(0, app.unity("OnLogout").getInt("ret_code"));
        game.Exit();
        assertEquals(0, app.unity("OnExit").getInt("ret_code"));
        // The back key leads to the same OnExit answer as Exit.
        game.onBackPressed();
        assertEquals(0, app.unity("OnExit").getInt("ret_code"));
    }

    @Test
    public void aDrawableIsCopiedWhereUnityAsks() throws Exception {
        MainActivity game = startGame();
        File dir = new File(game.getFilesDir(), "unity/");
        // The directory is passed with a trailing slash; the answer's msg holds the full path of
        // the written copy.
        game.UpdateDrawableResToPersistentDataPath("zendanix_channel_ic_launcher.png", dir.getPath() + "/", "OnIcon");
        JSONObject answer = app.unity("OnIcon");
        File copy = new File(answer.getString("msg"));
        assertEquals(0, answer.getInt("ret_code"));
        try (InputStream icon = game.getResources().openRawResource(com.zendanix.wsxy.valmelor.R.drawable.zendanix_channel_ic_launcher)) {
            // The copy must match the drawable's raw resource bytes exactly.
            assertArrayEquals(icon.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }

        // no such drawable: nothing is written, and Unity hears a failure
        game.UpdateDrawableResToPersistentDataPath("no_such_icon.png", dir.getPath() + "/", "OnIcon");
        answer = app.unity("OnIcon");
        assertEquals(1, answer.getInt("ret_code"));
        assertFalse(new File(dir, "no_such_icon.png").exists());
    }

    @Test
    public void aNewIntentAsksUnityForItsLoginUi() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The OnInit answer is taken so later messages can be checked, but its ret_code is not
        // checked here.
        app.unity("OnInit");
        // newIntent delivers onNewIntent to the resumed activity; the last message to Unity must
        // then be the call that asks it to show its login UI.
        controller.newIntent(new Intent());
        assertEquals("ZendaNixBridge.ShowLoginUi(true)", UnityPlayer.messages().get(UnityPlayer.messages().size() - 1));
    }

    @Test
    public void aForcedUpdateBlocksLogin() throws Exception {
        // With an update of version 99999 served, start-up is expected to open GameUpdateActivity,
        // and Login answers ret_code 1 while that screen is up.
        ZendaNixApi.setUpdate(99999, "1", "1", "<p>new</p>");
        MainActivity game = startGame();
        Await.until("update screen", () -> ScreenViews.started(game, GameUpdateActivity.class) != null);
        game.Login();
        assertEquals(1, app.unity("OnLogin").getInt("ret_code"));
    }
}

/*
 * Checks what happens after the user denies a permission at game start. denyAtStart() walks from
 * the game's permission dialog to RequestPermissionActivity, answers the system request with one
 * permission denied, and returns the screen once the rationale dialog is up. Each test then picks
 * one rationale button: cancel finishes and reports init at once, while the settings button opens
 * the app's details page and reports init only after the result comes back. initReported() looks
 * only at the Unity messages sent after a given count, so messages from earlier steps are ignored.
 */
package mobi.zendanix.integrate.activity.view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.GameApp.PERMISSIONS;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;

import cn.selletra.aog.MainActivity;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.i.PrefsStore;
import standin.StandInServer;
import testsupport.Await;
import testsupport.GameApp;
import testsupport.ScreenViews;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequestDialogTest {

    @Rule
    public final GameApp gameApp = new GameApp();

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        // the agreement flow (another test, same process) leaves it set
        PermissionHelper.setDirectFinish(false);
    }

    /**
     * Starts the game with storage granted and the phone state not, answers the dialog, and denies
     * the phone state again in the system's dialog.
     */
    private static RequestPermissionActivity denyAtStart() {
        GameApp.grant(PERMISSIONS[1]);
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        Await.until("the permission dialog", () -> ShadowDialog.getLatestDialog() instanceof PermissionRequestDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(ScreenViews.find(dialog.getWindow().getDecorView(), "我知道了").performClick());
        assertFalse(dialog.isShowing());
        Intent request = ScreenViews.started(game, RequestPermissionActivity.class);
        // The request carries the whole list, including the permission already granted.
        assertArrayEquals(PERMISSIONS, request.getStringArrayExtra("permissions"));
        RequestPermissionActivity screen = Robolectric.buildActivity(RequestPermissionActivity.class, request).setup().get();
        // The screen asks with request code 9101, and the test answers under the same code.
        assertEquals(9101, shadowOf(screen).getLastRequestedPermission().requestCode);
        // -1 denies the first permission and 0 grants the second, which brings up the rationale.
        screen.onRequestPermissionsResult(9101, PERMISSIONS, new int[] {-1, 0});
        assertTrue(ShadowDialog.getLatestDialog() instanceof RationaleDialog);
        return screen;
    }

    /**
     * Returns true only if an init success message appears at index from or later.
     */
    private static boolean initReported(int from) {
        return UnityPlayer.messages().subList(from, UnityPlayer.messages().size())
                .contains("ZendaNixBridge.OnInit({\"ret_code\":0})");
    }

    @Test
    public void cancelOnTheRationaleStartsTheGameAndIsRemembered() {
        RequestPermissionActivity screen = denyAtStart();
        int before = UnityPlayer.messages().size();
        assertTrue(ScreenViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消").performClick());
        assertTrue(screen.isFinishing());
        assertTrue(initReported(before));
        // Cancel is remembered under PERMISSIONS_CONFIRM, so it is stored as true.
        assertTrue(PrefsStore.create(screen).getBoolean(Constants.PERMISSIONS_CONFIRM, false));
    }

    @Test
    public void settingsThenBackRechecksTheGrants() {
        RequestPermissionActivity screen = denyAtStart();
        int before = UnityPlayer.messages().size();
        assertTrue(ScreenViews.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "更改设置").performClick());
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:cn.selletra.aog", settings.getDataString());
        // Opening the settings page alone does not start the game.
        assertFalse(initReported(before));

        // Granting before the result comes back lets the screen see the grant when it checks
        // again.
        GameApp.grant(PERMISSIONS[0]);
        // The result is RESULT_CANCELED, as after the back key in settings, yet the screen still
        // finishes and reports init.
        shadowOf(screen).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());
        assertTrue(initReported(before));
    }
}

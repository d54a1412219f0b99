/*
 * Builds PermissionRequester directly on a plain activity and counts how often its completion
 * callback runs in finished. setUp marks the privacy policy as agreed and saves the target SDK;
 * restoreTarget puts it back, because a test lowers it to 29 to force the storage strategy. One
 * test checks that a requester with nothing to ask finishes as soon as it is built. The other
 * checks that cancelling the dialog after a denial finishes the flow and keeps later requesters
 * from asking.
 */
package com.valmelor.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ScreenViews.find;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;

import com.valmelor.sdk.util.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequesterTest {

    private final AtomicInteger finished = new AtomicInteger();
    private Application app;
    private int targetSdk;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        targetSdk = app.getApplicationInfo().targetSdkVersion;
        AppContextHolder.INSTANCE.set(app);
        Preferences.INSTANCE.putBoolean(PrivacyPolicyActivity.KEY_AGREED_PRIVACY_POLICY, true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void restoreTarget() {
        app.getApplicationInfo().targetSdkVersion = targetSdk;
    }

    private PermissionRequester newRequester() {
        // The callback is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        return new PermissionRequester(activity, () -> {
            finished.incrementAndGet();
            return Unit.INSTANCE;
        });
    }

    @Test
    public void strategyFollowsTheTargetSdk() {
        // API 35 with the manifest's target 34: nothing to ask, finished at once
        PermissionRequester requester = newRequester();
        // Construction alone ran the callback once; no request has to be made.
        assertEquals(1, finished.get());
        requester.requestPermissions(activity);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void cancelOnTheDialogStopsAskingForGood() {
        app.getApplicationInfo().targetSdkVersion = 29;
        // Both permissions report that a rationale may be shown, so after the denial the system
        // could still ask again.
        shadowOf(app.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        shadowOf(app.getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        PermissionRequester requester = newRequester();
        int denied = PackageManager.PERMISSION_DENIED;
        // Denial arrives under request code 233, the code this requester answers.
        requester.onRequestPermissionsResult(activity, 233,
                new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {denied, denied});
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // the system may still ask, so the dialog offers to ask again
        assertNotNull(find(dialog, "授权"));
        // The flow is not finished while the dialog is up.
        assertEquals(0, finished.get());

        assertTrue(find(dialog, "取消").performClick());
        // Cancelling finishes the flow exactly once and dismisses the dialog.
        assertEquals(1, finished.get());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // the next start finishes at once and asks nothing
        requester = newRequester();
        // The new requester finishes at construction, bringing the count to two.
        assertEquals(2, finished.get());
        requester.requestPermissions(activity);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}

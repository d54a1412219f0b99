/*
 * Runs KYGameSdk through its public entry points: initialize and registerEventsReceiver in setUp,
 * then the crash reporter, the privacy and permission flow on a main activity, login with logout,
 * and payment. The receiver turns each callback into a string in events, so a test can assert the
 * exact callbacks and their order. signedIn keeps the UserInfo from the last login success.
 * StandInServer is started once for the class, and ChannelApi reads back what it received: crash
 * logs and which user a token belongs to.
 */
package com.valmelor.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.ScreenViews.find;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.valmelor.sdk.internal.PrivacyPolicyActivity;
import com.valmelor.sdk.util.Preferences;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.ChannelApi;
import standin.StandInServer;
import testsupport.Await;
import testsupport.GameApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KYGameSdkTest {

    /**
     * Callback names in the order the SDK called them, with the age or message appended where
     * there is one.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Exceptions that reached the replaced default handler.
     */
    private final List<Throwable> forwarded = new ArrayList<>();

    @Rule
    public final GameApp gameApp = new GameApp();

    private Application app;
    private UserInfo signedIn;

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @Before
    public void setUp() {
        // CrashReporter hands each crash on to the handler it replaced: a recording one here.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> forwarded.add(e));
        app = RuntimeEnvironment.getApplication();
        KYGameSdk.initialize(app);
        KYGameSdk.registerEventsReceiver(new EventsReceiver() {
            public void onLoginSuccess(UserInfo userInfo) {
                signedIn = userInfo;
                events.add("loginSuccess");
            }
            public void onLoginFailure() {
                events.add("loginFailure");
            }
            public void onRealnameAuthSuccess(int age) {
                events.add("realname " + age);
            }
            public void onLogout() {
                events.add("logout");
            }
            public void onPayFailure(String message) {
                events.add("payFailure: " + message);
            }
            public void onPaySuccess() {
                events.add("paySuccess");
            }
            public void onExitGame() {
                events.add("exit");
            }
        });
    }

    @Test
    public void crashLogIsWrittenAndUploadedAtTheNextStartThenDeleted() {
        // The nanoTime suffix makes the message unique, so the upload check below can only match
        // this crash.
        RuntimeException crash = new RuntimeException("boom " + System.nanoTime());
        // The handler is called directly instead of throwing, so the test thread survives.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
        assertEquals(List.of(crash), forwarded);
        File[] logs = new File(app.getExternalCacheDir(), "Crash").listFiles();
        // Exactly one log file in the Crash folder under the external cache directory.
        assertEquals(1, logs.length);

        // A second initialize plays the next start, which uploads the pending log and then deletes
        // it.
        KYGameSdk.initialize(app);
        Await.until("the crash log deleted after its upload", () -> !logs[0].exists());
        assertTrue(ChannelApi.crashLogs().stream()
                .anyMatch(log -> log.get("content").contains(crash.getMessage())));
    }

    @Test
    public void privacyScreenFirstThenThePermissionRequest() {
        // Saved so the finally block can put back the manifest's target, which later tests expect.
        int targetSdk = app.getApplicationInfo().targetSdkVersion;
        // a target below 30 takes the storage strategy, which asks for something
        app.getApplicationInfo().targetSdkVersion = 29;
        try {
            Activity main = Robolectric.buildActivity(Activity.class).setup().get();
            // The privacy screen is started first, and no permission is requested yet.
            KYGameSdk.onMainActivityCreate(main);
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(PrivacyPolicyActivity.class.getName(), started.getComponent().getClassName());
            assertNull(shadowOf(main).getLastRequestedPermission());

            // declined: the screen closes, the policy stays not agreed and nothing is asked
            PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
            click(policy.getWindow().getDecorView(), "不同意");
            assertTrue(policy.isFinishing());
            assertFalse(Preferences.INSTANCE.getBoolean(PrivacyPolicyActivity.KEY_AGREED_PRIVACY_POLICY, false));
            assertNull(shadowOf(main).getLastRequestedPermission());

            // A fresh screen for the second answer, since the first one has finished.
            policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, started).setup().get();
            click(policy.getWindow().getDecorView(), "同意");
            assertTrue(policy.isFinishing());
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            // 233 is the request code that onRequestPermissionsResult reacts to below.
            assertEquals(233, request.requestCode);
            assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

            // another request's answer (PermissionHelper's 9101) is not the requester's business
            int denied = PackageManager.PERMISSION_DENIED;
            KYGameSdk.onRequestPermissionsResult(9101, request.requestedPermissions, new int[] {denied, denied});
            assertNull(ShadowDialog.getLatestDialog());

            // refused with "never ask again": the dialog offers the settings page
            KYGameSdk.onRequestPermissionsResult(233, request.requestedPermissions, new int[] {denied, denied});
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去设置") != null);
        } finally {
            app.getApplicationInfo().targetSdkVersion = targetSdk;
            // Both are in finally, so a failed assertion still restores the target SDK and calls
            // onMainActivityDestroy.
            KYGameSdk.onMainActivityDestroy();
        }
    }

    @Test
    public void loginReachesOnLoginSuccessWithTheServersUserAndLogoutOnLogout() {
        KYGameSdk.launchLogin();
        Await.until("the login answer", () -> !events.isEmpty());
        assertEquals(List.of("loginSuccess"), events);
        // The server maps the access token to the same user id, and getLoggedUser returns the very
        // instance the callback got.
        assertEquals(signedIn.getUserId(), ChannelApi.userOf(signedIn.getAccessToken()));
        assertSame(signedIn, KYGameSdk.getLoggedUser());

        // No wait is needed here: the logout callback has already run when logout returns.
        KYGameSdk.logout();
        assertEquals(List.of("loginSuccess", "logout"), events);
        assertNull(KYGameSdk.getLoggedUser());
    }

    @Test
    public void billingAnswersUnpaidSoPayReachesOnPayFailure() {
        // The amount of 600 is in fen; the failure message names the order id and that amount.
        PayRequest order = new PayRequest.Builder(600).setOrderId("order-7").build();
        KYGameSdk.launchPay(order);
        Await.until("the billing answer", () -> !events.isEmpty());
        assertEquals(List.of("payFailure: order order-7 of 600 fen is unpaid"), events);
    }

    /**
     * performClick returns true only when a click listener ran, so a label with no handler fails
     * the test.
     */
    static void click(View root, String text) {
        assertTrue(find(root, text).performClick());
    }
}

/*
 * Checks the app's launcher entry: the launch intent goes to SplashActivity, which shows the
 * portrait image and after its fade starts the game by an implicit intent. The test moves the main
 * looper's clock forward instead of waiting, then resolves the intent through the package manager
 * to confirm it reaches MainActivity.
 */
package mobi.zendanix.integrate.activity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import cn.selletra.aog.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.StandInServer;
import testsupport.ScreenViews;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @BeforeClass
    public static void startServer() {
        // the game app's start reads the server addresses
        StandInServer.start();
    }

    @Test
    public void theLauncherShowsTheSplashThenStartsTheGame() {
        // The package's launcher intent must name SplashActivity, so the splash really is the
        // app's entry point.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("cn.selletra.aog");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        ImageView image = ScreenViews.first(splash.getWindow().getDecorView(), ImageView.class);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // portrait: the portrait image (360 x 640)
        assertEquals(640, shown.getHeight());

        // 3100 ms of simulated time covers the fade, so the game's intent has been sent by the
        // time idleFor returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the game starts when the fade ends", main);
        // The intent has an action and a package but no class.
        assertEquals("com.zendanix.channel.splash.MAIN", main.getAction());
        assertEquals("cn.selletra.aog", main.getPackage());
        // Resolving the intent through the package manager shows that the manifest routes it to
        // MainActivity.
        ResolveInfo target = splash.getPackageManager().resolveActivity(main, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);
        // The splash closes once the game has started.
        assertTrue(splash.isFinishing());
    }
}

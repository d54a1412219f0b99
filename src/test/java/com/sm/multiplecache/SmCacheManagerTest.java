/*
 * Checks SmCacheManager against real files. A value that is put is written to four slots: the
 * app's files directory, its external cache directory, and a file and a picture under the shared
 * folders on external storage. A new manager then reads the value back, and clear removes it.
 * Writes run on the TaskRunner thread, so each test waits with awaitCacheThread before it inspects
 * files or ends. grantStorage and awaitCacheThread are public static, and JsonCacheTest imports
 * both.
 */
package com.sm.multiplecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import com.sm.multiplecache.config.CacheKeys;
import com.sm.multiplecache.util.FileUtils;
import com.sm.multiplecache.util.TaskRunner;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmCacheManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Granted before every test, so the shared slots on external storage take part as well.
        grantStorage(app);
    }

    /** Storage permission and mounted storage, so the shared slots are used too. */
    public static void grantStorage(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric answers getApplicationIcon(String) only with an icon it was given.
        Resources res = app.getResources();
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                new BitmapDrawable(res, BitmapFactory.decodeResource(res, app.getApplicationInfo().icon)));
    }

    /** Waits until the library's thread has run every task handed to it so far. */
    public static void awaitCacheThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        TaskRunner.getInstance().execute(done::countDown);
        // Fails the test if the queue has not drained within ten seconds, instead of hanging.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void valuesSurviveARestartInEverySlotUntilCleared() throws Exception {
        new SmCacheManager.Builder(app).build().put("user", "alice");
        awaitCacheThread();

        // With sharing off and no file name set, buildSuffix gives the per-app name that all four
        // slots use.
        String name = FileUtils.buildSuffix(false, null, app);
        File sdcard = Environment.getExternalStorageDirectory();
        // The picture slot adds PICTURE_SUFFIX to the same name under PICTURE_DIR.
        File[] slots = {new File(app.getFilesDir(), name), new File(app.getExternalCacheDir(), name),
                new File(new File(sdcard, CacheKeys.FILE_DIR), name),
                new File(new File(sdcard, CacheKeys.PICTURE_DIR), name + CacheKeys.PICTURE_SUFFIX)};
        for (File slot : slots) {
            assertTrue(slot + " written", slot.length() > 0);
        }

        // Restart, then clear while the restart's rewrite of the slots is still queued.
        CountDownLatch hold = new CountDownLatch(1);
        // This task blocks the cache thread until hold is released, so whatever the restarted
        // manager queues stays pending while clear runs; without it, the rewrite could finish
        // before clear and the ordering would go untested.
        TaskRunner.getInstance().execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        SmCacheManager restarted = new SmCacheManager.Builder(app).build();
        // The value comes back even though the cache thread is blocked, so loading does not wait
        // on that thread.
        assertEquals("alice", restarted.get("user"));
        restarted.clear();
        hold.countDown();
        awaitCacheThread();

        // A fresh manager finding nothing shows that the queued rewrite did not bring the cleared
        // value back.
        assertNull(new SmCacheManager.Builder(app).build().get("user"));
        // Drained so that this manager's queued work does not spill into the next test.
        awaitCacheThread();
    }

    @Test
    public void shareModeKeepsOneFileThatOtherAppsFindInTheSharedFolders() throws Exception {
        // A ContextWrapper that reports another package name plays a second game on the same
        // device.
        Context otherGame = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.other.game";
            }
        };
        // The second package needs its own icon, for the reason given in grantStorage.
        shadowOf(app.getPackageManager()).setApplicationIcon(otherGame.getPackageName(),
                app.getPackageManager().getApplicationIcon(app.getPackageName()));
        String shared = FileUtils.buildSuffix(true, null, app);
        // The shared name is the same for both packages, while the private names differ.
        assertEquals(shared, FileUtils.buildSuffix(true, null, otherGame));
        assertNotEquals(FileUtils.buildSuffix(false, null, app), FileUtils.buildSuffix(false, null, otherGame));

        // Even with the file name set to mine, sharing writes under the shared name, which the two
        // deletes below rely on.
        new SmCacheManager.Builder(app).setCacheFilename("mine").enableShare(true).build().put("device", "d-1");
        awaitCacheThread();
        // The other app has its own private files: only the shared folders hold the value for it.
        assertTrue(new File(app.getFilesDir(), shared).delete());
        assertTrue(new File(app.getExternalCacheDir(), shared).delete());
        // The other game sets no file name, yet with sharing on it finds the value.
        assertEquals("d-1", new SmCacheManager.Builder(otherGame).enableShare(true).build().get("device"));
        awaitCacheThread();
    }
}

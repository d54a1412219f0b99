/*
 * Writes the cache's storage slots directly through PrivateCacheStorage, FileCache and
 * PictureCacheStorage, then opens a JsonCache over them to check which value each key resolves to.
 * Each key k is stored beside a k-ut timestamp. The tests vary these timestamps, drop a value,
 * corrupt the private copy or leave the file slot empty. tearDown drains the cache thread so that
 * write-backs finish before the next test.
 */
package com.sm.multiplecache.storage;

import static com.sm.multiplecache.SmCacheManagerTest.awaitCacheThread;
import static com.sm.multiplecache.SmCacheManagerTest.grantStorage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.sm.multiplecache.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Loading merges the app's private copy with the one in the shared folder, key by key. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonCacheTest {

    private Application app;
    private String name;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        grantStorage(app);
        // The per-app name that all slots share when sharing is off.
        name = FileUtils.buildSuffix(false, null, app);
    }

    @After
    public void tearDown() throws Exception {
        awaitCacheThread();
    }

    @Test
    public void theCopyNewerByMoreThanThreeSecondsWinsAndIsWrittenBack() throws Exception {
        new PrivateCacheStorage(name).write("{\"k\":\"old\",\"k-ut\":1000,\"p\":\"mine\",\"p-ut\":1000,"
                + "\"q\":\"mine\",\"q-ut\":20000,\"r\":\"gone\",\"r-ut\":1000}", app);
        new FileCache(name).write("{\"k\":\"new\",\"k-ut\":20000,\"p\":\"theirs\",\"p-ut\":3000,"
                + "\"q\":\"theirs\",\"q-ut\":1000,\"r-ut\":20000}", app);

        JsonCache cache = new JsonCache(app);
        // k: shared 20000 against private 1000, newer by more than 3000, so new wins. p: 3000
        // against 1000 is only 2000 newer, so mine stays. q: the private copy is newer. r: shared
        // holds only a newer r-ut with no value, so the key is gone.
        assertEquals("new", cache.get("k"));
        assertEquals("mine", cache.get("p"));
        assertEquals("mine", cache.get("q"));
        assertNull(cache.get("r"));

        awaitCacheThread();
        // Once the thread drains, the winning shared value has been written into the private copy.
        assertEquals("new", new JSONObject(new PrivateCacheStorage(name).read(app)).get("k"));
    }

    @Test
    public void thePictureSlotStandsInForAnEmptyFileSlot() throws Exception {
        new PrivateCacheStorage(name).write("{\"k\":\"old\",\"k-ut\":1000}", app);
        // No FileCache is written here, so the picture slot's newer k is what beats the private
        // copy.
        new PictureCacheStorage(name).write("{\"k\":\"new\",\"k-ut\":20000}", app);

        assertEquals("new", new JsonCache(app).get("k"));
    }

    @Test
    public void aCopyThatDoesNotParseGivesWayAndLaterPutsAreKept() throws Exception {
        // A truncated JSON text that fails to parse: the cache starts without it, and a later put
        // still holds.
        new PrivateCacheStorage(name).write("{\"k\":\"cut", app);
        JsonCache cache = new JsonCache(app);
        cache.put("k", "v");
        assertEquals("v", cache.get("k"));
        awaitCacheThread();

        new PrivateCacheStorage(name).write("{\"k\":\"cut", app);
        new FileCache(name).write("{\"k\":\"kept\",\"k-ut\":1000}", app);
        // With a parseable shared copy, its value wins even though its timestamp is only 1000.
        assertEquals("kept", new JsonCache(app).get("k"));
    }

    @Test
    public void objectsComeBackOnlyAsTheTypesTheCacheStores() {
        JsonCache cache = new JsonCache(app);
        ArrayList<String> names = new ArrayList<>(Arrays.asList("a", "b"));
        cache.put("names", names);
        cache.put("flag", true);
        cache.put("file", new File("f"));
        // A list and a boolean come back equal to what was put, but a File comes back as a String.
        assertEquals(names, cache.get("names"));
        assertEquals(true, cache.get("flag"));
        assertTrue(cache.get("file") instanceof String);
    }

    @Test
    public void anAdaptiveLauncherIconStillCarriesThePictureSlot() {
        Drawable icon = app.getPackageManager().getApplicationIcon(app.getApplicationInfo());
        // An adaptive icon whose foreground is the app's own icon replaces the launcher icon
        // before the picture slot writes.
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
                new AdaptiveIconDrawable(new ColorDrawable(Color.WHITE), icon));
        assertTrue(new PictureCacheStorage(name).write("{\"k\":\"v\"}", app));
        assertEquals("{\"k\":\"v\"}", new PictureCacheStorage(name).read(app));
    }
}

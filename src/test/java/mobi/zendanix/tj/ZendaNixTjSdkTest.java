/*
 * Exercises the statistics SDK end to end under Robolectric: each test starts it as the game does
 * through launch(), sends events and waits through Await until TjApi shows what reached the server
 * and the store file shows what is still pending. newProcess resets the SDK's static singletons by
 * reflection, so a test can restart the app in the middle while the store file stays on disk. This
 * is how refused events are shown to survive into the next start.
 */
package mobi.zendanix.tj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import mobi.zendanix.integrate.i.Md5Util;
import mobi.zendanix.tj.crash.CrashHandler;
import mobi.zendanix.tj.event.NetMethod;
import mobi.zendanix.tj.util.FileUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.StandInServer;
import standin.TjApi;
import testsupport.Await;
import testsupport.GameApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ZendaNixTjSdkTest {

    /**
     * Name of the file the tests read for unsent events: a JSON object keyed by pending event,
     * where "{}" means nothing waits.
     */
    private static final String STORE = Md5Util.md5("ZendanixTjData");

    /**
     * Saves the default uncaught handler before each test and restores it after, which the crash
     * test relies on since it replaces that handler.
     */
    @Rule
    public final GameApp gameApp = new GameApp();

    private Context context;

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, before any test, so every test shares one server and
        // TjApi.clear keeps its records apart.
        StandInServer.start();
    }

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        TjApi.clear();
        // Clears the NetMethod and TjManager singletons and CrashHandler's handlingCrash flag, so
        // launch builds fresh instances instead of finding the last test's.
        newProcess();
    }

    @After
    public void tearDown() {
        TjApi.clear();
    }

    @Test
    public void eventReachesServerAndARefusedOneIsSentAtTheNextStart() throws Exception {
        launch();
        ZendaNixTjEventInfo login = new ZendaNixTjEventInfo();
        login.setEventKey("login");
        login.setLoginAccount("player7");
        login.setOpenId("open-7");
        login.setChannelAlter("1");
        ZendaNixTjSdk.tjEvent(context, login);

        // Both conditions are needed: arrival at the server, and the store emptied afterwards, so
        // no leftover entry is counted by a later step.
        Await.until("login delivered", () -> TjApi.events("login").size() == 1
                && "{}".equals(FileUtils.readFile(context, STORE)));
        TjApi.Event received = TjApi.events("login").get(0);
        // The SDK-wide values set in launch (sdk-9, game 12) are merged into every event's data
        // under underscore keys, beside the event's own fields.
        assertEquals("default", received.server);
        assertEquals("player7", received.data.getString("_login_name"));
        assertEquals("open-7", received.data.getString("_sdk_open_id"));
        assertEquals("sdk-9", received.data.getString("_sdk_id"));
        assertEquals(12, received.data.getInt("_game_id"));
        assertEquals("2.0.10", received.data.getString("tj_sdk_version"));

        // From here the server refuses events: register is sent once, retried once, and then kept,
        // giving two arrivals.
        TjApi.answerEvents(503);
        ZendaNixTjSdk.tjEvent(context, event("register"));
        Await.until("register refused and retried", () -> TjApi.events("register").size() == 2);

        TjApi.answerEvents(200);
        // Simulates a restart with the store file still on disk: the kept register goes out at
        // launch, bringing the count to three.
        newProcess();
        launch();
        Await.until("stored register sent at the next start", () -> TjApi.events("register").size() == 3);
        Await.until("store emptied", () -> "{}".equals(FileUtils.readFile(context, STORE)));
    }

    @Test
    public void startAppIsSentOncePerInstall() throws Exception {
        launch();
        Await.until("start_app delivered", () -> TjApi.events("start_app").size() == 1
                && "{}".equals(FileUtils.readFile(context, STORE)));
        // A second start after a restart with the same store must not send start_app again.
        newProcess();
        launch();
        ZendaNixTjSdk.tjEvent(context, event("logout"));
        // Logout arriving shows the second process sends events, so a start_app count still at one
        // is not merely slowness.
        Await.until("logout at the server", () -> TjApi.events("logout").size() == 1);
        assertEquals(1, TjApi.events("start_app").size());
    }

    @Test
    public void uncaughtExceptionBecomesACrashEventThenGoesToThePreviousHandler() throws Exception {
        AtomicReference<Throwable> handedOver = new AtomicReference<>();
        // Set before launch so CrashHandler finds it as the previous handler and passes the crash
        // on to it.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOver.set(e));
        launch();
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashHandler.getInstance(), installed);

        IllegalStateException crash = new IllegalStateException("the castle fell");
        // Called directly rather than thrown, so the test thread survives to check the outcome.
        installed.uncaughtException(Thread.currentThread(), crash);

        Await.until("crash at the server", () -> TjApi.events("crash").size() == 1);
        JSONObject data = TjApi.events("crash").get(0).data;
        assertEquals("java.lang.IllegalStateException", data.getString("_error_type"));
        assertTrue(data.getString("_error_content").contains("the castle fell"));
        assertSame(crash, handedOver.get());
    }

    @Test
    public void refusedEventIsRetriedOnceKeptAndSentAfterTheNextDelivery() throws Exception {
        launch();
        Await.until("start_app delivered", () -> TjApi.events("start_app").size() == 1
                && "{}".equals(FileUtils.readFile(context, STORE)));
        TjApi.answerEvents(500);
        ZendaNixTjSdk.tjEvent(context, event("register"));
        Await.until("register refused twice", () -> TjApi.events("register").size() == 2);
        // The store now holds only the refused register, so its first key is the same key
        // retryCounts uses.
        String key = new JSONObject(FileUtils.readFile(context, STORE)).keys().next();
        // Waiting for zero shows no further retry is pending; the next assertion then proves none
        // was sent beyond the two.
        Await.until("retries spent", () -> retries(key) == 0);
        assertEquals(2, TjApi.events("register").size());

        TjApi.answerEvents(200);
        ZendaNixTjSdk.tjEvent(context, event("logout"));
        // A successful logout delivery also flushes what was kept, so register ends up as the last
        // event received.
        Await.until("kept register sent after the logout", () -> TjApi.events("register").size() == 3);
        Await.until("store emptied", () -> "{}".equals(FileUtils.readFile(context, STORE)));
        List<TjApi.Event> events = TjApi.events();
        assertEquals("register", events.get(events.size() - 1).key);
        assertFalse(TjApi.events("logout").isEmpty());
    }

    @Test
    public void eachBuiltEventKeepsItsOwnFields() {
        launch();
        NetMethod net = NetMethod.requireInstance();
        // Two builds in a row: if they shared one object, the second call would overwrite
        // heartbeat's key with logout.
        ZendaNixTjEventInfo heartbeat = net.buildEventInfo("online_v2", null);
        net.buildEventInfo("logout", null);
        assertEquals("online_v2", heartbeat.getEventKey());
    }

    /** Starts the statistics as DefaultGameMethod.applicationInit does. */
    private void launch() {
        ZendaNixTjEventInfo info = new ZendaNixTjEventInfo();
        info.setSdkId("sdk-9");
        info.setChannelId("ch-3");
        info.setChannelLabel("xkyx");
        info.setChannelVersion("4.2");
        info.setSdkVersion("1.0.50");
        info.setGameName("Puffin");
        info.setGameId(12);
        info.setPackageId(34);
        // Debug is switched on before create, the same order DefaultGameMethod.applicationInit
        // uses.
        ZendaNixTjSdk.setDebug(true);
        ZendaNixTjSdk.create(context, info);
    }

    private static ZendaNixTjEventInfo event(String key) {
        ZendaNixTjEventInfo event = new ZendaNixTjEventInfo();
        event.setEventKey(key);
        return event;
    }

    /** The process-wide singletons as a fresh start of the app finds them. */
    private static void newProcess() throws Exception {
        set(NetMethod.class, null, "instance", null);
        set(TjManager.class, null, "instance", null);
        set(CrashHandler.class, CrashHandler.getInstance(), "handlingCrash", false);
    }

    private static int retries(String key) {
        try {
            Field field = NetMethod.class.getDeclaredField("retryCounts");
            field.setAccessible(true);
            // Reads the private retryCounts while holding the NetMethod instance's monitor, so the
            // read does not interleave with code synchronized on it; optInt gives 0 for a missing
            // key, so a removed entry also counts as spent.
            synchronized (NetMethod.requireInstance()) {
                return ((JSONObject) field.get(NetMethod.requireInstance())).optInt(key, 0);
            }
        } catch (ReflectiveOperationException e) {
            // Turns reflection errors into a test failure, since this runs inside Await's lambda,
            // which cannot throw checked exceptions.
            throw new AssertionError(e);
        }
    }

    /**
     * target is null for static fields, as newProcess passes for the singleton instances.
     */
    private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}

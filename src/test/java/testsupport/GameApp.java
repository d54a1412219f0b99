package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import cn.selletra.aog.MainActivity;

import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ZendaNixApi;

/**
 * The app around each test: the JVM's default uncaught handler (the app, the channel SDK and the
 * statistics install their crash handlers there) saved before and restored after, the runtime
 * permissions the test names granted, ZendaNixApi's settings back to their defaults after; and the
 * game started, with Unity's callbacks read as it answers.
 */
public final class GameApp extends ExternalResource {

    /** The app's runtime permissions, in the order it asks for them. */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final String[] granted;
    private Thread.UncaughtExceptionHandler jvmHandler;
    private int seen;

    /** Grants the permissions before each test (none if none are named). */
    public GameApp(String... granted) {
        this.granted = granted;
    }

    @Override
    protected void before() {
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        grant(granted);
        seen = UnityPlayer.messages().size();
    }

    @Override
    protected void after() {
        ZendaNixApi.reset();
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** MainActivity as the game starts it, once Unity has heard OnInit. */
    public static MainActivity startGame() {
        int sent = UnityPlayer.messages().size();
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitUnity(sent, "OnInit");
        return game;
    }

    /** The JSON of the first message to that Unity callback after the first `sent` messages. */
    public static JSONObject awaitUnity(int sent, String callback) {
        return json(indexOf(sent, callback));
    }

    /** The JSON of Unity's next callback of that name: the first after the last one this returned. */
    public JSONObject unity(String callback) {
        int index = indexOf(seen, callback);
        seen = index + 1;
        return json(index);
    }

    private static int indexOf(int from, String callback) {
        String prefix = "ZendaNixBridge." + callback + "(";
        int[] found = new int[1];
        Await.until(callback, () -> {
            List<String> messages = UnityPlayer.messages();
            for (found[0] = from; found[0] < messages.size(); found[0]++) {
                if (messages.get(found[0]).startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static JSONObject json(int index) {
        String message = UnityPlayer.messages().get(index);
        try {
            return new JSONObject(message.substring(message.indexOf('(') + 1, message.length() - 1));
        } catch (JSONException e) {
            throw new AssertionError(message, e);
        }
    }
}

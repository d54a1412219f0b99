package standin;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import mobi.zendanix.tj.crypto.CryptoUtil;

import org.json.JSONObject;

/**
 * STAND-IN for the statistics (tj) servers under {@code zendanix.server} + "/tj/". Every server
 * pair of tj's TjServerUrls (default, branch, flagged and their "-b" backups) is served alike:
 * <ul>
 * <li>POST &lt;server&gt;/event: the body is one event {"key", "data"} encoded as the app encodes
 * it (tj CryptoUtil.encode); it is decoded and kept with the server it reached. The answer's
 * status is 200 unless a test asked for another, and only the status is read by the app.</li>
 * <li>POST &lt;server&gt;/user_action_log: the body is the lowercase hex text of a zip of the
 * user-action log, one raw event JSON a line; it answers 200 when every line reads as one.</li>
 * </ul>
 */
public final class TjApi {

    /** One event as the server decoded it. */
    public static final class Event {
        /** The server pair's path segment it was posted to, e.g. "default". */
        public final String server;
        public final String key;
        public final JSONObject data;

        Event(String server, JSONObject event) {
            this.server = server;
            this.key = event.optString("key");
            this.data = event.optJSONObject("data");
        }
    }

    private static final String[] SERVERS = {"default", "default-b", "branch", "branch-b", "flagged", "flagged-b"};
    private static final List<Event> events = new ArrayList<>();
    private static volatile int eventStatus = 200;

    private TjApi() {
    }

    public static void install() {
        StandInServer.route("/tj/", TjApi::handle);
    }

    /** The events received and kept so far (delivered or not, as answered), oldest first. */
    public static synchronized List<Event> events() {
        return new ArrayList<>(events);
    }

    /** The events of that key received so far. */
    public static synchronized List<Event> events(String key) {
        List<Event> found = new ArrayList<>();
        for (Event event : events) {
            if (event.key.equals(key)) {
                found.add(event);
            }
        }
        return found;
    }

    /** Answers later event uploads with this status (200 accepts them). */
    public static void answerEvents(int status) {
        eventStatus = status;
    }

    public static synchronized void clear() {
        events.clear();
        eventStatus = 200;
    }

    private static StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        String[] parts = request.path.substring("/tj/".length()).split("/");
        if (parts.length != 2 || !isServer(parts[0]) || !"POST".equals(request.method)) {
            return StandInServer.Reply.text(404, "text/plain", "no such statistics endpoint: " + request.path);
        }
        if ("event".equals(parts[1])) {
            JSONObject event = new JSONObject(CryptoUtil.decode(request.text()));
            int status = eventStatus;
            synchronized (TjApi.class) {
                events.add(new Event(parts[0], event));
            }
            return StandInServer.Reply.text(status, "text/plain", status == 200 ? "ok" : "refused");
        }
        if ("user_action_log".equals(parts[1])) {
            for (String line : unzip(CryptoUtil.hexToBytes(request.text())).split("\r\n")) {
                if (!line.isEmpty()) {
                    new JSONObject(line);
                }
            }
            return StandInServer.Reply.text(200, "text/plain", "ok");
        }
        return StandInServer.Reply.text(404, "text/plain", "no such statistics endpoint: " + request.path);
    }

    private static boolean isServer(String name) {
        for (String server : SERVERS) {
            if (server.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The text of every entry of the zip, one after another. */
    private static String unzip(byte[] zip) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            while (in.getNextEntry() != null) {
                out.write(StandInServer.readAll(in));
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

package standin;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the channel's server of the KY SDK (com.valmelor.sdk ApiClient, server +
 * "/channel/"): sign-in, billing, role report and crash upload. Answers are JSON
 * {code, message, data}, code 0 being success:
 * - login (form app_id, app_key, device_id): the user of that app on that device, with a fresh
 *   access token; an app without id or key is refused;
 * - pay (query app_id, user_id; JSON order): unpaid, unless a test called answerPaid(true);
 * - role (query app_id; JSON role): accepted and kept (roles());
 * - crash (form content, model, device_model): accepted and kept (crashLogs()).
 */
public final class ChannelApi {

    private static final List<Map<String, String>> CRASH_LOGS = new CopyOnWriteArrayList<>();
    private static final List<JSONObject> ROLES = new CopyOnWriteArrayList<>();
    private static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
    private static volatile boolean answerPaid;

    private ChannelApi() {
    }

    public static void install() {
        StandInServer.route("/channel/", ChannelApi::handle);
    }

    /** Billing answers paid from now on (true) or unpaid again (false). For tests only. */
    public static void answerPaid(boolean paid) {
        answerPaid = paid;
    }

    /** The crash uploads received so far: content, model, device_model. */
    public static List<Map<String, String>> crashLogs() {
        return CRASH_LOGS;
    }

    /** The role reports received so far. */
    public static List<JSONObject> roles() {
        return ROLES;
    }

    /** The user id that an access token was issued to, or null. */
    public static String userOf(String accessToken) {
        return SESSIONS.get(accessToken);
    }

    private static StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        String name = request.path.substring("/channel/".length());
        switch (name) {
            case "login":
                return login(StandInServer.form(request.text()));
            case "pay": {
                JSONObject order = new JSONObject(request.text());
                if (answerPaid) {
                    return answer(0, "order " + order.optString("orderId") + " paid", null);
                }
                return answer(1, "order " + order.optString("orderId") + " of "
                        + order.optInt("amount") + " fen is unpaid", null);
            }
            case "role": {
                JSONObject role = new JSONObject(request.text());
                ROLES.add(role);
                return answer(0, "role " + role.optString("roleId") + " reported", null);
            }
            case "crash": {
                Map<String, String> form = StandInServer.form(request.text());
                CRASH_LOGS.add(form);
                return answer(0, "received " + form.getOrDefault("content", "").length() + " chars", null);
            }
            default:
                return StandInServer.Reply.text(404, "text/plain", "no such endpoint: " + name);
        }
    }

    private static StandInServer.Reply login(Map<String, String> form) throws Exception {
        String appId = form.getOrDefault("app_id", "");
        String appKey = form.getOrDefault("app_key", "");
        if (appId.isEmpty() || "0".equals(appId) || appKey.isEmpty()) {
            return answer(1001, "unknown app", null);
        }
        String deviceId = form.getOrDefault("device_id", "");
        String userId = Integer.toUnsignedString((appId + "/" + deviceId).hashCode());
        String token = sha256(appKey + "/" + userId + "/" + System.nanoTime());
        SESSIONS.put(token, userId);
        JSONObject user = new JSONObject()
                .put("userId", userId)
                .put("username", "ky" + userId)
                .put("accessToken", token);
        return answer(0, "ok", user);
    }

    private static StandInServer.Reply answer(int code, String message, JSONObject data) throws Exception {
        JSONObject body = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            body.put("data", data);
        }
        return StandInServer.Reply.text(200, "application/json; charset=utf-8", body.toString());
    }

    private static String sha256(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import mobi.zendanix.integrate.i.StringHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the ZendaNix API servers (mobi.zendanix.integrate.game.Constants hosts): each
 * primary prefix and its backup are served alike, /api/ = /api-b/, /passport/ = /passport-b/,
 * /pay/ = /pay-b/. A request is a POST whose body is the request JSON encoded with the app's
 * StringHelper.encryptString; the answer (status 200) is the answer JSON encoded the same way.
 * Every answer is {"code":int,"msg":String,"data":...}; code 0 is success, and the parsers give
 * no result for another code (except the update check, whose code tells whether there is one).
 * Each request carries RequestParamBuilder's base fields (game_id, package_id, android_id, ...).
 * <p>
 * Per endpoint, the request fields read and the answer fields (those the parsers read):
 * <ul>
 * <li>api/agree (AgreeParser): game_id must be set. data {privacy_version:int,
 * user_version:int, privacy_url, user_url}; versions as set by {@link #setAgreement}, default 0
 * and 0 (no agreement step); the urls are server + "/h5/privacy" and "/h5/user" with ?game_id=,
 * GET pages (AccountPages) titled 隐私政策 and 用户协议 that name the game_id and their version.</li>
 * <li>api/update (GameUpdateParser): game_id. With no update set (the default) code 1 and no
 * data; after {@link #setUpdate} code 0 and data {update_url, version_code:int, show_time,
 * update_type, content}, update_url = server + "/apk/" + game_id + "-" + version_code + ".apk".</li>
 * <li>api/notice (NoticeParser): game_id. data [{title, content}], the notices set by
 * {@link #setNotice}, none by default.</li>
 * <li>passport/login/verify (LoginParser): other_app_id, other_open_id (the channel's user id),
 * other_token, other_sign (the channel's access token), doubtable_id. Both ids and the sign must
 * be set, and the sign a token the channel (ChannelApi) issued to other_open_id, else code 1. data {login_account, open_id, core_user, session_id, channel_open_id,
 * additional, doubtable_id, is_register:int}: one account per game_id and channel user, made at
 * its first login (is_register 1); session_id fresh each time; channel_open_id = other_open_id;
 * additional = other_token; doubtable_id the request's, or one made from android_id.</li>
 * <li>pay/order (OrderParser): amount:int > 0 and co_order_id must be set, else code 1.
 * data {order_id}, the same order id for a repeated co_order_id.</li>
 * <li>passport/cache/upload (CacheUploadParser): key and data (a JSON object) must be set, else
 * code 1; the data is kept under that key, replacing any before. No data in the answer.</li>
 * <li>passport/cache/get (CacheInfoParser): key. data = the object last uploaded under that key;
 * code 1 if none.</li>
 * </ul>
 * {@link #setDown} makes every endpoint answer 503, as a server that is down. The auto-login mode
 * (AutoLoginParser, data {mode:int}) and the user list (RawParser) are AccountPages' endpoints;
 * they and its pages answer 503 too while it is down.
 */
public final class ZendaNixApi {

    private static final String[] PREFIXES = {"/api/", "/api-b/", "/passport/", "/passport-b/", "/pay/", "/pay-b/"};

    private static final Map<String, JSONObject> CACHE = new ConcurrentHashMap<>();
    private static final Map<String, String> CORE_USERS = new ConcurrentHashMap<>();
    private static final Map<String, String> ORDERS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_NUMBER = new AtomicLong(10000);

    static volatile int privacyVersion;
    static volatile int userVersion;
    private static volatile JSONObject update;
    private static volatile JSONArray notices = new JSONArray();
    static volatile boolean down;

    private ZendaNixApi() {
    }

    public static void install() {
        for (String prefix : PREFIXES) {
            StandInServer.route(prefix, ZendaNixApi::handle);
        }
    }

    /** The agreement versions answered from now on; 0 and 0 (the default) mean no agreement. */
    public static void setAgreement(int privacy, int user) {
        privacyVersion = privacy;
        userVersion = user;
    }

    /** An update to versionCode is answered from now on; updateType "2" is skippable. */
    public static void setUpdate(int versionCode, String updateType, String showTime, String content) throws Exception {
        update = new JSONObject().put("version_code", versionCode).put("update_type", updateType)
                .put("show_time", showTime).put("content", content);
    }

    /** One notice answered from now on; null title gives none (the default). */
    public static void setNotice(String title, String content) throws Exception {
        JSONArray list = new JSONArray();
        if (title != null) {
            list.put(new JSONObject().put("title", title).put("content", content));
        }
        notices = list;
    }

    /** While true every request is answered 503, as by a server that is down. */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    /** Back to the defaults: up, no agreement step, no update, no notice. Kept accounts stay. */
    public static void reset() {
        setDown(false);
        setAgreement(0, 0);
        update = null;
        notices = new JSONArray();
    }

    /** The cache object last uploaded under key, or null. */
    public static JSONObject cache(String key) {
        return CACHE.get(key);
    }

    private static StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        if (down) {
            return StandInServer.Reply.text(503, "text/plain", "down");
        }
        String path = request.path.substring(1);
        String host = path.substring(0, path.indexOf('/')).replace("-b", "");
        String name = host + "/" + path.substring(path.indexOf('/') + 1);
        JSONObject req = body(request);
        if (req == null) {
            return StandInServer.Reply.text(400, "text/plain", "body is not an encoded JSON object");
        }
        JSONObject answer;
        switch (name) {
            case "api/agree":
                answer = agree(req);
                break;
            case "api/update":
                answer = update(req);
                break;
            case "api/notice":
                answer = gameId(req) == null ? error("game_id missing") : ok(notices);
                break;
            case "passport/login/verify":
                answer = verify(req);
                break;
            case "passport/cache/upload":
                answer = uploadCache(req);
                break;
            case "passport/cache/get":
                JSONObject data = CACHE.get(req.optString("key"));
                answer = data == null ? error("no cache for key") : ok(data);
                break;
            case "pay/order":
                answer = order(req);
                break;
            default:
                return StandInServer.Reply.text(404, "text/plain", "no such endpoint: " + request.path);
        }
        return encoded(answer);
    }

    private static JSONObject agree(JSONObject req) throws Exception {
        String gameId = gameId(req);
        if (gameId == null) {
            return error("game_id missing");
        }
        String server = System.getProperty("zendanix.server");
        return ok(new JSONObject()
                .put("privacy_version", privacyVersion)
                .put("user_version", userVersion)
                .put("privacy_url", server + "/h5/privacy?game_id=" + gameId)
                .put("user_url", server + "/h5/user?game_id=" + gameId));
    }

    private static JSONObject update(JSONObject req) throws Exception {
        String gameId = gameId(req);
        JSONObject set = update;
        if (gameId == null || set == null) {
            return new JSONObject().put("code", 1).put("msg", "no update");
        }
        JSONObject data = new JSONObject(set.toString());
        data.put("update_url", System.getProperty("zendanix.server") + "/apk/" + gameId + "-"
                + set.getInt("version_code") + ".apk");
        return ok(data);
    }

    private static JSONObject verify(JSONObject req) throws Exception {
        String gameId = gameId(req);
        String channelUser = req.optString("other_open_id");
        if (gameId == null || channelUser.isEmpty() || req.optString("other_app_id").isEmpty()
                || req.optString("other_sign").isEmpty()) {
            return error("login verify failed");
        }
        if (!channelUser.equals(ChannelApi.userOf(req.optString("other_sign")))) {
            return error("the channel issued no such token to this user");
        }
        String account = gameId + "/" + req.optString("other_app_id") + "/" + channelUser;
        String fresh = "zn" + NEXT_NUMBER.incrementAndGet();
        String coreUser = CORE_USERS.putIfAbsent(account, fresh);
        boolean register = coreUser == null;
        if (register) {
            coreUser = fresh;
        }
        String doubtableId = req.optString("doubtable_id");
        if (doubtableId.isEmpty()) {
            doubtableId = md5(req.optString("android_id") + req.optString("android_serial_number"));
        }
        return ok(new JSONObject()
                .put("login_account", coreUser)
                .put("open_id", md5(account))
                .put("core_user", coreUser)
                .put("session_id", UUID.randomUUID().toString())
                .put("channel_open_id", channelUser)
                .put("additional", req.optString("other_token"))
                .put("doubtable_id", doubtableId)
                .put("is_register", register ? 1 : 0));
    }

    private static JSONObject order(JSONObject req) throws Exception {
        String cpOrderId = req.optString("co_order_id");
        if (req.optInt("amount", 0) <= 0 || cpOrderId.isEmpty() || gameId(req) == null) {
            return error("order refused");
        }
        String orderId = ORDERS.computeIfAbsent(gameId(req) + "/" + cpOrderId,
                k -> "ZN" + System.currentTimeMillis() + NEXT_NUMBER.incrementAndGet());
        return ok(new JSONObject().put("order_id", orderId));
    }

    private static JSONObject uploadCache(JSONObject req) throws Exception {
        String key = req.optString("key");
        JSONObject data = req.optJSONObject("data");
        if (key.isEmpty() || data == null) {
            return error("key or data missing");
        }
        CACHE.put(key, data);
        return new JSONObject().put("code", 0).put("msg", "");
    }

    /** The request's game_id, or null when it is not a positive number. */
    private static String gameId(JSONObject req) {
        return req.optInt("game_id", 0) > 0 ? String.valueOf(req.optInt("game_id")) : null;
    }

    /** The request's body decoded as the app encodes it (StringHelper), or null when it is not that. */
    static JSONObject body(StandInServer.Request request) {
        try {
            return new JSONObject(StringHelper.decryptString(request.text()));
        } catch (Exception e) {
            return null;
        }
    }

    /** The answer encoded as the app decodes it. */
    static StandInServer.Reply encoded(JSONObject answer) {
        return StandInServer.Reply.text(200, "text/plain", StringHelper.encryptString(answer.toString()));
    }

    static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("msg", "").put("data", data);
    }

    static JSONObject error(String message) throws Exception {
        return new JSONObject().put("code", 1).put("msg", message);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }
}

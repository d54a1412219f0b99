package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;


import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the ZendaNix login layer's server (SdkLoginManager, GameTransferActivity):
 * <ul>
 * <li>passport/auto_login (and passport-b/): the request's base fields; data {mode:int}, the mode
 * set for its device_key by {@link #setAutoLoginMode}, else 1 (the channel SDK's login).</li>
 * <li>passport/user_list (and passport-b/): core_user_str (comma-separated core users); data [{core_user,
 * login_account, has_contacted}], an account made on the login page having its name and
 * has_contacted true, any other login_account "" and has_contacted false.</li>
 * <li>h5/login: GET the login page (its buttons call the bridge android_js_gametransfer_api);
 * POST the bridge's getLoginData body: login_account and password (type 3, the account is made
 * at its first login) or a known core user (type 1); data {uid, sid, cid, oid, did,
 * doubtable_id} for the bridge's success(), code 1 for a wrong password or an unknown user.</li>
 * <li>h5/user-center, h5/service, h5/logout: the float menu's pages; the logout page's button
 * calls the bridge's logout_user().</li>
 * <li>h5/user, h5/privacy: the agreement's pages (ZendaNixApi's user_url and privacy_url), naming
 * the game_id of the query and the version ZendaNixApi answers.</li>
 * </ul>
 * The passport and POST bodies are encoded as the app encodes them (StringHelper). While
 * ZendaNixApi is set down, every endpoint here answers 503 as well.
 */
public final class AccountPages {

    private static final Map<String, Integer> MODES = new ConcurrentHashMap<>();
    // login name -> {password, core_user, open_id}
    private static final Map<String, JSONObject> ACCOUNTS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_NUMBER = new AtomicLong(50000);

    private AccountPages() {
    }

    public static void install() {
        for (String prefix : new String[] {"/passport/auto_login", "/passport-b/auto_login",
                "/passport/user_list", "/passport-b/user_list", "/h5/login", "/h5/user-center",
                "/h5/service", "/h5/logout", "/h5/user", "/h5/privacy"}) {
            StandInServer.route(prefix, AccountPages::handle);
        }
    }

    /** The auto-login mode answered to the device with this device_key; null gives back the default 1. */
    public static void setAutoLoginMode(String deviceKey, Integer mode) {
        if (mode == null) {
            MODES.remove(deviceKey);
        } else {
            MODES.put(deviceKey, mode);
        }
    }

    private static StandInServer.Reply handle(StandInServer.Request request) throws Exception {
        if (ZendaNixApi.down) {
            return StandInServer.Reply.text(503, "text/plain", "down");
        }
        String path = request.path.replace("/passport-b/", "/passport/");
        if (path.startsWith("/h5/") && "GET".equals(request.method)) {
            return StandInServer.Reply.text(200, "text/html; charset=utf-8", page(path, request.query));
        }
        JSONObject req = ZendaNixApi.body(request);
        if (req == null) {
            return StandInServer.Reply.text(400, "text/plain", "body is not an encoded JSON object");
        }
        JSONObject answer;
        switch (path) {
            case "/passport/auto_login":
                answer = ZendaNixApi.ok(new JSONObject().put("mode", MODES.getOrDefault(req.optString("device_key"), 1)));
                break;
            case "/passport/user_list":
                answer = ZendaNixApi.ok(userList(req.optString("core_user_str")));
                break;
            case "/h5/login":
                answer = login(req);
                break;
            default:
                return StandInServer.Reply.text(404, "text/plain", "no such endpoint: " + request.path);
        }
        return ZendaNixApi.encoded(answer);
    }

    private static JSONArray userList(String coreUsers) throws Exception {
        JSONArray list = new JSONArray();
        for (String coreUser : coreUsers.split(",")) {
            if (coreUser.isEmpty()) {
                continue;
            }
            String name = "";
            for (Map.Entry<String, JSONObject> account : ACCOUNTS.entrySet()) {
                if (coreUser.equals(account.getValue().optString("core_user"))) {
                    name = account.getKey();
                }
            }
            list.put(new JSONObject().put("core_user", coreUser).put("login_account", name)
                    .put("has_contacted", !name.isEmpty()));
        }
        return list;
    }

    private static JSONObject login(JSONObject req) throws Exception {
        String name = req.optString("login_account");
        JSONObject account = null;
        if ("1".equals(req.optString("type"))) {
            for (Map.Entry<String, JSONObject> known : ACCOUNTS.entrySet()) {
                if (name.equals(known.getValue().optString("core_user"))) {
                    account = known.getValue();
                    name = known.getKey();
                }
            }
            if (account == null) {
                return ZendaNixApi.error("unknown user");
            }
        } else {
            if (name.isEmpty() || req.optString("password").isEmpty()) {
                return ZendaNixApi.error("账号或密码为空");
            }
            String coreUser = "cu" + NEXT_NUMBER.incrementAndGet();
            account = ACCOUNTS.computeIfAbsent(name, k -> {
                try {
                    return new JSONObject().put("password", req.optString("password"))
                            .put("core_user", coreUser).put("open_id", "op" + coreUser.substring(2));
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            if (!account.optString("password").equals(req.optString("password"))) {
                return ZendaNixApi.error("密码错误");
            }
        }
        String doubtableId = req.optString("doubtable_id");
        return ZendaNixApi.ok(new JSONObject().put("uid", name).put("sid", UUID.randomUUID().toString())
                .put("cid", account.optString("core_user")).put("oid", account.optString("open_id"))
                .put("did", req.optString("device_code"))
                .put("doubtable_id", doubtableId.isEmpty() ? "d" + account.optString("core_user") : doubtableId));
    }

    private static String page(String path, Map<String, String> query) {
        String body;
        switch (path) {
            case "/h5/login": {
                String coreUser = query.getOrDefault("core_user", "");
                body = "<h3>登录</h3>"
                        + (coreUser.isEmpty() ? "" : "<button onclick=\"login('1','" + escape(coreUser)
                        + "','')\">以 " + escape(coreUser) + " 进入游戏</button>")
                        + "<p><input id=\"a\" placeholder=\"账号\"> <input id=\"p\" type=\"password\" placeholder=\"密码\"></p>"
                        + "<button onclick=\"login('3',document.getElementById('a').value,"
                        + "document.getElementById('p').value)\">登录</button>"
                        + "<script>function login(type,account,password){"
                        + "var body=api.getLoginData(JSON.stringify({type:type,login_account:account,password:password}));"
                        + "var x=new XMLHttpRequest();x.open('POST','/h5/login',false);x.send(body);"
                        + "var r=JSON.parse(api.decodeData(x.responseText));"
                        + "if(r.code!=0){api.handleFailed(0,String(r.code),r.msg);return;}"
                        + "var d=r.data;api.success(d.uid,d.sid,d.cid,'',d.did,d.oid,d.doubtable_id,false,true);}</script>";
                break;
            }
            case "/h5/user-center":
                body = "<h3>用户中心</h3><button onclick=\"api.finish()\">返回游戏</button>";
                break;
            case "/h5/service":
                body = "<h3>客服中心</h3><button onclick=\"api.finish()\">返回游戏</button>";
                break;
            case "/h5/user":
                body = agreement("用户协议", query, ZendaNixApi.userVersion);
                break;
            case "/h5/privacy":
                body = agreement("隐私政策", query, ZendaNixApi.privacyVersion);
                break;
            default:
                body = "<h3>退出登录</h3><button onclick=\"api.logout_user()\">退出登录</button>"
                        + " <button onclick=\"api.finish()\">取消</button>";
                break;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<script>var api=window.android_js_gametransfer_api;</script></head>"
                + "<body style=\"background:#fff\">" + body + "</body></html>";
    }

    private static String agreement(String title, Map<String, String> query, int version) {
        return "<h3>" + title + "</h3><p>游戏 " + escape(query.getOrDefault("game_id", ""))
                + " 的" + title + "，第 " + version + " 版。</p>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
}

package standin;

import mobi.zendanix.integrate.i.StringHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for the pay judge (mobi.zendanix.pay.judge.check.PayVerifier, server + "/judge/") and
 * the H5 pay page that mobi.zendanix.activity.GoldenActivity loads (server + "/h5/pay/").
 * <ul>
 * <li>judge/check: a POST whose body is the request JSON encoded with the app's
 * StringHelper.encryptString (check_type, game_id, package_id, login_account, channel_label,
 * sdk_version); the answer, encoded the same way, is {code, message, data}, data being the
 * verdict's JSON text {mode, navigation, navi_url, subject}. A request without a positive game_id
 * or a check_type is refused (code 1). The mode is 1 (the channel's own pay) unless a test called
 * {@link #setMode}; for another mode navigation lists the pay ways as a JSON array text
 * [{type, py_id, name}], navi_url = server + "/h5/pay/" + game_id and subject = game_id + "-" +
 * package_id. After {@link #setDown(boolean) setDown(true)} the judge answers HTTP 503.</li>
 * <li>h5/pay/{game_id}?{pay JSON}: the pay page, showing the order from its query, a button per
 * pay way (the bridge's getNavigation) and a close button (close_fun). A pay way asks the bridge
 * for the encoded order (getOId) and opens h5/pay/order?data=..., which shows that order as
 * unpaid with a button that reports the failure (smbackfun_fail). This is billing: nothing here
 * reports a payment as made (smbackfun_success); only a test's own call to the page's bridge
 * may.</li>
 * </ul>
 */
public final class PayJudge {

    private static final String BRIDGE = "android_js_golden_api";

    private static volatile int mode = 1;
    private static volatile boolean down;

    private PayJudge() {
    }

    public static void install() {
        StandInServer.route("/judge/", PayJudge::judge);
        StandInServer.route("/h5/pay/", PayJudge::page);
    }

    /** The mode of every verdict from now on; 1 (the default) is the channel's own pay. */
    public static void setMode(int newMode) {
        mode = newMode;
    }

    /** The judge answers HTTP 503 from now on (true) or judges again (false). */
    public static void setDown(boolean isDown) {
        down = isDown;
    }

    /** Back to the defaults: mode 1, judging. */
    public static void reset() {
        mode = 1;
        down = false;
    }

    private static StandInServer.Reply judge(StandInServer.Request request) throws Exception {
        if (!"/judge/check".equals(request.path)) {
            return StandInServer.Reply.text(404, "text/plain", "no such endpoint: " + request.path);
        }
        if (down) {
            return StandInServer.Reply.text(503, "text/plain", "judge unavailable");
        }
        JSONObject req = ZendaNixApi.body(request);
        if (req == null) {
            return StandInServer.Reply.text(400, "text/plain", "body is not an encoded JSON object");
        }
        int gameId = req.optInt("game_id", 0);
        JSONObject answer = new JSONObject();
        if (gameId <= 0 || req.optString("check_type").isEmpty()) {
            answer.put("code", 1).put("message", "game_id or check_type missing").put("data", "");
        } else {
            JSONObject verdict = new JSONObject().put("mode", mode);
            if (mode != 1) {
                verdict.put("navigation", payWays().toString())
                        .put("navi_url", System.getProperty("zendanix.server") + "/h5/pay/" + gameId)
                        .put("subject", gameId + "-" + req.optInt("package_id"));
            }
            answer.put("code", 0).put("message", "").put("data", verdict.toString());
        }
        return ZendaNixApi.encoded(answer);
    }

    /** The pay ways offered on the page; type is GoldenActivity's action type. */
    private static JSONArray payWays() throws Exception {
        return new JSONArray()
                .put(new JSONObject().put("type", "2").put("py_id", "wx").put("name", "微信支付"))
                .put(new JSONObject().put("type", "3").put("py_id", "qq").put("name", "QQ钱包"));
    }

    private static StandInServer.Reply page(StandInServer.Request request) throws Exception {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>支付</title></head><body>");
        if ("/h5/pay/order".equals(request.path)) {
            JSONObject order = new JSONObject(StringHelper.decryptString(request.query.getOrDefault("data", "")));
            html.append("<p>订单 ").append(escape(order.optString("co_order_id")))
                    .append("，金额 ").append(order.optInt("amount"))
                    .append("，支付方式 ").append(escape(order.optString("py_id")))
                    .append("：未支付</p>")
                    .append("<button onclick=\"" + BRIDGE + ".smbackfun_fail()\">返回</button>");
        } else {
            // GoldenActivity appends the pay JSON itself as the query (url + "?" + data).
            html.append("<p id=\"order\"></p><div id=\"ways\"></div>")
                    .append("<button onclick=\"" + BRIDGE + ".close_fun()\">关闭</button>")
                    .append("<script>var order = JSON.parse(decodeURIComponent(location.search.substring(1)) || '{}');\n")
                    .append("document.getElementById('order').textContent = '订单 ' + order.co_order_id + '，金额 ' + order.amount;\n")
                    .append("JSON.parse(" + BRIDGE + ".getNavigation() || '[]').forEach(function (w) {\n")
                    .append("  var b = document.createElement('button');\n")
                    .append("  b.textContent = w.name;\n")
                    .append("  b.onclick = function () {\n")
                    .append("    var data = " + BRIDGE + ".getOId(JSON.stringify({type: w.type, py_id: w.py_id}));\n")
                    .append("    location.href = 'order?data=' + encodeURIComponent(data);\n")
                    .append("  };\n")
                    .append("  document.getElementById('ways').appendChild(b);\n")
                    .append("});</script>");
        }
        html.append("</body></html>");
        return StandInServer.Reply.text(200, "text/html; charset=utf-8", html.toString());
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

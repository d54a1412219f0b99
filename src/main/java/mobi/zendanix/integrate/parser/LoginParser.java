/*
 * Converts a login reply into a LoginResult. It returns null when the code is not 0, the JSON is
 * malformed, or data is missing, since getJSONObject throws into the catch.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.d.ResponseParser;
import mobi.zendanix.integrate.model.LoginResult;

import org.json.JSONObject;

/**
 * {"code":0,"msg":"","data":{"login_account":"...","open_id":"...","core_user":"...",
 * "session_id":"...","channel_open_id":"...","additional":"...","doubtable_id":"...","is_register":1}}
 * Any code but 0 gives null.
 */
public class LoginParser implements ResponseParser<LoginResult> {

    @Override
    public LoginResult parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            JSONObject data = json.getJSONObject("data");
            LoginResult result = new LoginResult();
            // Each of these seven string fields falls back to "", so callers get empty text rather
            // than null for any key the server leaves out.
            result.setLoginAccount(data.optString("login_account", ""));
            result.setOpenId(data.optString("open_id", ""));
            result.setCoreUser(data.optString("core_user", ""));
            result.setSessionId(data.optString("session_id", ""));
            result.setChannelOpenId(data.optString("channel_open_id", ""));
            result.setAdditional(data.optString("additional", ""));
            result.setDoubtableId(data.optString("doubtable_id", ""));
            // Only the exact value 1 counts as a new registration: 0, 2 or a missing key all give
            // false.
            result.setRegister(data.optInt("is_register", 0) == 1);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Builds a GameUpdateResult from any reply that parses as JSON, whatever its code. Only invalid
 * JSON gives null, and the caller decides from code whether an update exists.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.d.ResponseParser;
import mobi.zendanix.integrate.model.GameUpdateResult;

import org.json.JSONObject;

/**
 * {"code":0,"msg":"","data":{"update_url":"...","version_code":2,"show_time":"1","update_type":"1","content":"..."}}
 * The code is kept as text whatever it is: "0" means an update, any other code none (then data
 * may be absent).
 */
public class GameUpdateParser implements ResponseParser<GameUpdateResult> {

    @Override
    public GameUpdateResult parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            GameUpdateResult result = new GameUpdateResult();
            // optString turns a numeric 0 into the text "0", so a reply with a number code and one
            // with a string code pass the same check. A missing code becomes "".
            result.setCode(json.optString("code", ""));
            // optJSONObject returns null instead of throwing, so a reply without data (for example
            // code 1, no update) still yields a result whose other strings stay null and whose
            // versionCode stays 0.
            JSONObject data = json.optJSONObject("data");
            if (data != null) {
                result.setUpdateUrl(data.optString("update_url", ""));
                result.setVersionCode(data.optInt("version_code", 0));
                result.setShowTime(data.optString("show_time", ""));
                result.setUpdateType(data.optString("update_type", ""));
                result.setContent(data.optString("content", ""));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

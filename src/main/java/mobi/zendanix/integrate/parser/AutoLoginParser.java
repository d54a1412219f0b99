/*
 * Reads the login mode chosen by the server into an AutoLoginResult, or returns null on any
 * failure.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.d.ResponseParser;
import mobi.zendanix.integrate.model.AutoLoginResult;

import org.json.JSONObject;

/**
 * {"code":0,"msg":"","data":{"mode":2}}
 * Any code but 0 gives null.
 */
public class AutoLoginParser implements ResponseParser<AutoLoginResult> {

    @Override
    public AutoLoginResult parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            AutoLoginResult result = new AutoLoginResult();
            // A data object without mode defaults to 1, no auto-login. A missing data object
            // throws and ends in null.
            result.setMode(json.getJSONObject("data").optInt("mode", 1));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

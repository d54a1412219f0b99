/*
 * Turns the agreement reply into an AgreeResult. Every failure path returns null, so callers need
 * only a null check.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.d.ResponseParser;
import mobi.zendanix.integrate.model.AgreeResult;

import org.json.JSONObject;

/**
 * {"code":0,"msg":"","data":{"privacy_version":2,"user_version":1,"privacy_url":"...","user_url":"..."}}
 * Any code but 0 gives null.
 */
public class AgreeParser implements ResponseParser<AgreeResult> {

    @Override
    public AgreeResult parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // The -1 fallback makes a missing or non-numeric code count as failure: {"msg":"x"}
            // gives null.
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            // getJSONObject throws when data is absent, and the catch turns that into null, so a
            // code 0 reply without data also gives null.
            JSONObject data = json.getJSONObject("data");
            AgreeResult result = new AgreeResult();
            // A missing version defaults to 0, the value that means no agreement step. Missing
            // urls become "".
            result.setPrivacyVersion(data.optInt("privacy_version", 0));
            result.setUserVersion(data.optInt("user_version", 0));
            result.setPrivacyUrl(data.optString("privacy_url", ""));
            result.setUserUrl(data.optString("user_url", ""));
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

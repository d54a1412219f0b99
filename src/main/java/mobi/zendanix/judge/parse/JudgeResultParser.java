/*
 * Builds a JudgeResult from a JSON response string for use through ResponseParser; null or
 * unparsable input returns null.
 */
package mobi.zendanix.judge.parse;

import mobi.zendanix.judge.JudgeResult;
import mobi.zendanix.integrate.d.ResponseParser;

import org.json.JSONObject;

public class JudgeResultParser implements ResponseParser {
    @Override
    public Object parse(String content) {
        return parseJudgeResult(content);
    }

    public JudgeResult parseJudgeResult(String content) {
        if (content == null) {
            return null;
        }
        try {
            JudgeResult response = new JudgeResult();
            JSONObject json = new JSONObject(content);
            // A missing mode counts as 1. Only other modes read navigation, navi_url and subject,
            // each defaulting to "", so {"mode":2} gives empty strings while {} leaves them null.
            int mode = json.optInt("mode", 1);
            response.setMode(mode);

            if(mode!=1){
                response.setPayWays(json.optString("navigation", ""));
                response.setPayUrl(json.optString("navi_url", ""));
                response.setSubject(json.optString("subject", ""));
            }

            return response;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.d.ResponseParser;

import org.json.JSONObject;

/**
 * {"code":0,"msg":"","data":{...}}
 * Gives the uploaded cache object (data) as JSON text; any code but 0, or no data, gives null.
 */
public class CacheInfoParser implements ResponseParser<String> {

    @Override
    public String parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            return json.getJSONObject("data").toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

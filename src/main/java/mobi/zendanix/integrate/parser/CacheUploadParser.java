/*
 * Reduces the cache-upload reply to yes or no: an empty CacheResult for code 0, otherwise null.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.d.ResponseParser;
import mobi.zendanix.integrate.model.CacheResult;

import org.json.JSONObject;

/**
 * {"code":0,"msg":""}
 * Any code but 0 gives null.
 */
public class CacheUploadParser implements ResponseParser<CacheResult> {

    @Override
    public CacheResult parse(String response) {
        try {
            // A missing code falls back to -1 and fails, and unparseable text throws into the
            // catch, so both give null.
            if (new JSONObject(response).optInt("code", -1) == 0) {
                return new CacheResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

/*
 * Builds a NoticeResult from the data array, keeping the server's order.
 */
package mobi.zendanix.integrate.parser;

import mobi.zendanix.integrate.d.ResponseParser;
import mobi.zendanix.integrate.model.NoticeResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {"code":0,"msg":"","data":[{"title":"...","content":"..."}]}
 * Any code but 0 gives null; an empty list is a result with no notices.
 */
public class NoticeParser implements ResponseParser<NoticeResult> {

    @Override
    public NoticeResult parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            NoticeResult result = new NoticeResult();
            // optJSONArray yields null when data is missing or is not an array. The loop's null
            // test then runs zero times, giving a result with no notices.
            JSONArray data = json.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                // Throws if an element is not an object, and the catch discards the whole result:
                // [{"title":"a"},"x"] gives null, not one notice.
                JSONObject notice = data.getJSONObject(i);
                // A missing title or content becomes "".
                result.getNotices().add(new NoticeResult.Notice(notice.optString("title", ""),
                        notice.optString("content", "")));
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

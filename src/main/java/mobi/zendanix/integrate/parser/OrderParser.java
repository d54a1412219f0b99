/*
 * Extracts the server's order id into an OrderResult. Any reply that cannot yield a non-empty id
 * gives null.
 */
package mobi.zendanix.integrate.parser;

import android.text.TextUtils;

import mobi.zendanix.integrate.d.ResponseParser;
import mobi.zendanix.integrate.model.OrderResult;

import org.json.JSONObject;

/**
 * {"code":0,"msg":"","data":{"order_id":"..."}}
 * Any code but 0, or no order id, gives null.
 */
public class OrderParser implements ResponseParser<OrderResult> {

    @Override
    public OrderResult parse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code", -1) != 0) {
                return null;
            }
            // A code 0 reply without data throws into the catch. With data present but no
            // order_id, optString returns "".
            String orderId = json.getJSONObject("data").optString("order_id", "");
            // An empty id counts as failure, so callers never receive an OrderResult whose id is
            // "".
            if (TextUtils.isEmpty(orderId)) {
                return null;
            }
            OrderResult result = new OrderResult();
            result.setOrderId(orderId);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

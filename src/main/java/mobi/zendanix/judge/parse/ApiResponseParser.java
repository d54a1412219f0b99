/*
 * Turns a JSON string into an ApiResponse with code, message and data, for use through the
 * ResponseParser interface.
 */
package mobi.zendanix.judge.parse;

import mobi.zendanix.judge.ApiResponse;
import mobi.zendanix.integrate.d.ResponseParser;

import org.json.JSONObject;

/**
 * Parses responses in the format:
 *
 * {"code":0,"message":"信息提示","data":""}
 *
 */
public class ApiResponseParser implements ResponseParser {

	@Override
	public Object parse(String content) {
		return parseApiResponse(content);
	}
	public ApiResponse parseApiResponse(String content) {
		// Null input, or text that fails to parse, returns null. Missing keys give code -1, an
		// empty message and empty data.
		if (content == null) {
			return null;
		}
		try {
			ApiResponse response = new ApiResponse();
			JSONObject json = new JSONObject(content);
			response.setCode(json.optInt("code", -1));
			response.setMessage(json.optString("message", ""));
			response.setData(json.optString("data", ""));
			return response;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

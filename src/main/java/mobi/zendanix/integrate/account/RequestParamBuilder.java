/*
 * Builds the common JSON parameters for a request. It starts from the caller's JSON text or an
 * empty object, then adds channel and serial fields, game and package identifiers, and device
 * keys. It also adds device properties and a doubtable ID read from ShareCacheHelper. Device info
 * and the doubtable ID are cached in static fields, so repeated calls reuse them.
 */
package mobi.zendanix.integrate.account;

import android.content.Context;
import android.text.TextUtils;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.i.DeviceInfo;
import mobi.zendanix.tj.ZendaNixTjSdk;

import org.json.JSONObject;

public class RequestParamBuilder {
	
	private static DeviceInfo deviceInfo =null;
	/**
	 * Other code sets this to true to force buildRequestParams to rebuild the cached DeviceInfo on
	 * its next call; the rebuild clears it again.
	 */
	public static boolean deviceInfoDirty = false;
	
	// from shared cache
	private static String cachedDoubtableId = "";

	/**
	 * The flag chooses only where the channel and serial values come from, Constants or fixed
	 * literals; device info refresh depends on deviceInfoDirty. Invalid requestContent throws
	 * before an object exists, which yields an empty object. A failure later returns the object
	 * with the fields added so far.
	 */
	public static JSONObject buildRequestParams(Context context,
												String requestContent,
												boolean updateDeviceInfo) {
		JSONObject object = null;
		try {
			if (TextUtils.isEmpty(requestContent)) {
				object = new JSONObject();
			} else {
				object = new JSONObject(requestContent);
			}

			if (updateDeviceInfo) {
				object.put("channel_id",Constants.CHANNEL_ID);
				object.put("channel_version", Constants.CHANNEL_VERSION);
				object.put("serial_id", Constants.SERIAL_ID);
				object.put("serial_version", Constants.SERIAL_VERSION);
			} else {
				// fixed default channel values
				object.put("serial_id", 1);
				object.put("serial_version", "3.0.0");
				object.put("channel_id", 57);
				object.put("channel_version", "3.0.0");
			}
			object.put("subject_id", Constants.SUBJECT_ID);
			object.put("platform", Constants.RH_SDK_PLATFORM);
			object.put("game_id", Constants.ZENDANIX_GAME_ID);
			object.put("package_id", Constants.ZENDANIX_PACKET_ID);
			object.put("device_code", Constants.DEVICE_ID);
			object.put("device_key", ZendaNixTjSdk.getDeviceKey(context));

			// If buildDeviceInfo returns null, the next call tries again, and this call sends
			// empty strings for the five device fields.
			if (deviceInfo == null || deviceInfoDirty) {
				deviceInfo = DeviceInfo.buildDeviceInfo(context);
				deviceInfoDirty = false;
			}
			
			// 系统属性信息
			if (deviceInfo != null) {
				object.put("imei", deviceInfo.getImei());
				object.put("imsi", deviceInfo.getImsi());
				object.put("mac", deviceInfo.getMac());
				object.put("android_id", deviceInfo.getAndroidId());
				object.put("android_serial_number", deviceInfo.getSerialNumber());
			} else {
				object.put("imei", "");
				object.put("imsi", "");
				object.put("mac", "");
				object.put("android_id", "");
				object.put("android_serial_number", "");
			}

			// Read from the shared cache only while the cached value is empty. Once a non-empty ID
			// is found it is reused for the life of the process, and later changes in the shared
			// cache are not seen.
			if(TextUtils.isEmpty(cachedDoubtableId)){
				cachedDoubtableId = ShareCacheHelper.getDecodedString(context, CacheKeys.DOUBTABLE_ID_KEY);
			}
			
			object.put("doubtable_id", cachedDoubtableId);
			object.put("", ZendaNixTjSdk.getOAID());
			object.put("sdk_full_version", ZendaNixTjSdk.getSdkFullVersion());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (object == null) {
			object = new JSONObject();
		}

		return object;
	}
}

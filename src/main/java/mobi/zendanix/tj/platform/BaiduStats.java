/*
 * Sends app events (setup, register, login, purchase, permission result) to the BaiduAction SDK.
 * init must run first because it sets initialized, and every other method does nothing unless both
 * enabled and initialized are true. Each method catches and prints any exception, so a failing SDK
 * call never reaches the caller.
 */
package mobi.zendanix.tj.platform;

import android.Manifest.permission;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.baidu.mobads.action.BaiduAction;

import mobi.zendanix.tj.event.NetMethod;
import mobi.zendanix.tj.util.DebugLog;

import org.json.JSONObject;

/**
 * @hide
 * @description 百度统计类实现
 *
 */
public class BaiduStats {
	/**
	 * Copied from NetMethod.isSdkAny once, when the class loads; later changes to that flag are
	 * not seen here.
	 */
	public static boolean enabled = NetMethod.isSdkAny;
	public static boolean initialized = false;

	public static void init(Context context, long siteId, String chn) {
		try {
			if(!enabled){
				return;
			}
			BaiduAction.init(context, siteId, chn);
			BaiduAction.setActivateInterval(context, 30);
			BaiduAction.setPrintLog(DebugLog.debugEnabled);
			BaiduAction.setPrivacyStatus(1);
			// Set only after every setup call has returned without throwing; if one fails, this
			// stays false and all later events are skipped.
			initialized = true;
			DebugLog.debug("百度 初始化");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onRegister() {
		try {
			if (enabled && initialized) {
				BaiduAction.logAction("REGISTER");
				DebugLog.debug("百度 注册统计");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static String userKey = "zendanix_core_user";
	public static void onLogin(String userId) {
		try {
			if (enabled && initialized){
				JSONObject jo = new JSONObject();
				// userKey is public and not final, so callers can change the JSON key before
				// logging in.
				jo.put(userKey, userId);
				BaiduAction.logAction("LOGIN", jo);
				DebugLog.debug("百度 登录统计");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPurchase(int money) {
		try {
			if (enabled && initialized){
				JSONObject jo = new JSONObject();
			    // The amount is multiplied by 100 before sending; for example, money 6 is sent as
			    // 600.
			    jo.put("purchase_money", money*100);
				BaiduAction.logAction("PURCHASE",jo);
				DebugLog.debug("百度 付费统计,金额:" + money);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onPermissionResult(Context context) {
		try {
			if (enabled && initialized){
				// Reads the current grant state itself instead of taking it from the caller, then
				// reports it as a one-element result array.
				int phoneStatePermission = ContextCompat.checkSelfPermission(context, permission.READ_PHONE_STATE);
			    BaiduAction.onRequestPermissionsResult(1, new String[]{permission.READ_PHONE_STATE}, new int[]{phoneStatePermission});
				DebugLog.debug("百度 权限回调统计");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

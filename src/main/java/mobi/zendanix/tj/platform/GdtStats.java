/*
 * Reports app start, registration, login and purchase events through GDTAction, and prefixes every
 * debug line with channelName. One of the init overloads must succeed first, and it succeeds only
 * when appid and secret are both non-empty. Until then, every reporting method returns early. Once
 * initialized is true, further init calls are ignored. SDK exceptions are caught and printed.
 */
package mobi.zendanix.tj.platform;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.qq.gdt.action.GDTAction;

import mobi.zendanix.tj.util.DebugLog;

import org.json.JSONObject;

/**
 * @hide
 * @description 广点通统计类实现
 *
 */
public class GdtStats {
	public static boolean enabled = true;
	public static final String loginEvent="LOGIN_EVENT_SM";
	
	/**
	 * Used only as a debug-log prefix; the four-argument init replaces it.
	 */
	private static String channelName="gdt";
	
	public static void init(Context context, String appid, String secret, String channel) {
		// Checked before channelName is assigned, so a later call cannot rename the channel after
		// a successful init.
		if (!enabled || initialized) {
			return;
		}
		channelName = channel;
		init(context, appid, secret);
	}
	
	public static boolean initialized;

	public static void init(Context context, String appid, String secret) {
		try {
			if (!enabled || initialized) {
				return;
			}
			// Missing credentials leave initialized false, so a later call with complete values
			// can still initialize.
			if( TextUtils.isEmpty(appid)  || TextUtils.isEmpty(secret)){
				DebugLog.debug(channelName+"初始化,缺少参数");
				return;
			}
			DebugLog.debug(channelName+"初始化");
			GDTAction.init(context, appid, secret);
			initialized = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onAppStart(Context context) {
		try {
			if (!enabled || !initialized) {
				return;
			}
			// If READ_PHONE_STATE is not granted, START_APP is dropped without logging and is not
			// retried here.
			if (ContextCompat.checkSelfPermission(context, permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
				return;
			}
			GDTAction.logAction("START_APP");
			DebugLog.debug(channelName+"启动");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Deprecated
	public static void retain(Context context) {
		try {
			if (!enabled || !initialized) {
				return;
			}

			JSONObject jo = new JSONObject();
			// Reuses the START_APP action name and adds length_of_stay set to 1 as its parameter.
			jo.put("length_of_stay", 1);

			GDTAction.logAction("START_APP",jo);
			DebugLog.debug(channelName+"留存");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onRegister(Context context) {
		try {
			if (!enabled || !initialized) {
				return;
			}
			DebugLog.debug(channelName+"注册");
			GDTAction.logAction("REGISTER");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onLogin() {
		try {
			if (!enabled || !initialized) {
				return;
			}
			DebugLog.debug(channelName+"登录");
			GDTAction.logAction(loginEvent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void onPurchase(Context context) {
		try {
			if (!enabled || !initialized) {
				return;
			}
			DebugLog.debug(channelName+"付费");
			GDTAction.logAction("PURCHASE");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void onPurchaseAmount(Context context,int amount) {
		try {
			if (!enabled || !initialized) {
				return;
			}
			DebugLog.debug(channelName+"付费金额:" + amount);
		    JSONObject jo = new JSONObject();
		    // The amount is multiplied by 100 under the key value; for example, 30 is sent as
		    // 3000.
		    jo.put("value", amount * 100);
			GDTAction.logAction("PURCHASE", jo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

package mobi.zendanix.integrate.account;

import android.content.Context;
import android.text.TextUtils;

import com.sm.multiplecache.SmCacheManager;

import mobi.zendanix.integrate.i.StringHelper;

public class ShareCacheHelper {
	
	private static volatile SmCacheManager cacheManager = null;
	
	private static SmCacheManager getCacheManager(Context context) {
		if (cacheManager == null) {
			synchronized (SmCacheManager.class) {
				if (cacheManager == null) {
					cacheManager = new SmCacheManager.Builder(
							context.getApplicationContext()//
					).enableShare(true)//
							.build();
				}
			}
		}
		return cacheManager;
	}
	
	public static String getDecodedString(Context context, String key) {
		SmCacheManager tcm = getCacheManager(context);
		Object r = tcm.get(key);
		String rs = "";
		if(r != null) {
			rs = (String) r;
		}	

		if (!TextUtils.isEmpty(rs)) {
			return StringHelper.decryptString(rs);
		} else {
			return "";
		}
	}

	public static void putEncodedString(Context context, String key, String value) {

		SmCacheManager tcm = getCacheManager(context);
		tcm.put(key, StringHelper.encryptString(value));
	}
	
	public static void clearCache(Context context) {

		SmCacheManager tcm = getCacheManager(context);
		tcm.clear();
	}
}

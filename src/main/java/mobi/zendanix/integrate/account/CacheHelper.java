package mobi.zendanix.integrate.account;

import android.content.Context;

import com.sm.multiplecache.SmCacheManager;

import mobi.zendanix.integrate.i.StringHelper;
import mobi.zendanix.integrate.i.NumberParser;

public class CacheHelper {
	
	private static volatile SmCacheManager cacheManager = null;
	
	private static SmCacheManager getCacheManager(Context context) {
		if (cacheManager == null) {
			synchronized (SmCacheManager.class) {
				if (cacheManager == null) {
					cacheManager = new SmCacheManager.Builder(
							context.getApplicationContext()//
					).build();
				}
			}
		}
		return cacheManager;
	}
	
	public static String getStoredString(Context context, String key) {

		SmCacheManager tcm = getCacheManager(context);
		Object r = tcm.get(key);
		if(r != null){
			String rs = (String) r;
			if (!NumberParser.isEmpty(rs)) {
				rs = StringHelper.decryptString(rs);
				return rs;
			}
		}

		return "";
	}

	public static void putStoredString(Context context, String key, String value) {

		SmCacheManager tcm = getCacheManager(context);
		tcm.put(key, StringHelper.encryptString(value));
	}
	
	public static void clearCache(Context context) {

		SmCacheManager tcm = getCacheManager(context);
		tcm.clear();
	}
}

/*
 * Same encrypted string cache as CacheHelper, but its SmCacheManager is built with
 * enableShare(true) and is a separate instance. RequestParamBuilder reads the doubtable ID through
 * it.
 */
package mobi.zendanix.integrate.account;

import android.content.Context;
import android.text.TextUtils;

import com.sm.multiplecache.SmCacheManager;

import mobi.zendanix.integrate.i.StringHelper;

public class ShareCacheHelper {
	
	private static volatile SmCacheManager cacheManager = null;
	
	/**
	 * Double-checked locking shares the SmCacheManager class lock with CacheHelper. The first
	 * caller's application context fixes the manager for the process.
	 */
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
	
	/**
	 * A missing key or an empty stored value gives an empty string; anything else is decrypted.
	 */
	public static String getDecodedString(Context context, String key) {
		SmCacheManager manager = getCacheManager(context);
		Object cached = manager.get(key);
		String encrypted = "";
		if(cached != null) {
			encrypted = (String) cached;
		}	

		if (!TextUtils.isEmpty(encrypted)) {
			return StringHelper.decryptString(encrypted);
		} else {
			return "";
		}
	}

	public static void putEncodedString(Context context, String key, String value) {

		SmCacheManager manager = getCacheManager(context);
		manager.put(key, StringHelper.encryptString(value));
	}
	
	public static void clearCache(Context context) {

		SmCacheManager manager = getCacheManager(context);
		manager.clear();
	}
}

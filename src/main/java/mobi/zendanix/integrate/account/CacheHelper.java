/*
 * Stores string values in a lazily built SmCacheManager. Writes pass through
 * StringHelper.encryptString and reads through StringHelper.decryptString, so values must be
 * written here to be read back correctly. AccountStore keeps its account list through this class.
 */
package mobi.zendanix.integrate.account;

import android.content.Context;

import com.sm.multiplecache.SmCacheManager;

import mobi.zendanix.integrate.i.StringHelper;
import mobi.zendanix.integrate.i.NumberParser;

public class CacheHelper {
	
	private static volatile SmCacheManager cacheManager = null;
	
	/**
	 * Double-checked locking on the volatile field builds one manager per process. The lock is the
	 * SmCacheManager class object, which ShareCacheHelper also locks. The manager is built from
	 * the first caller's application context, and later contexts are ignored.
	 */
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
	
	/**
	 * A missing key or an empty stored value gives an empty string. A non-String cached object
	 * would fail the cast.
	 */
	public static String getStoredString(Context context, String key) {

		SmCacheManager manager = getCacheManager(context);
		Object cached = manager.get(key);
		if(cached != null){
			String encrypted = (String) cached;
			if (!NumberParser.isEmpty(encrypted)) {
				return StringHelper.decryptString(encrypted);
			}
		}

		return "";
	}

	public static void putStoredString(Context context, String key, String value) {

		SmCacheManager manager = getCacheManager(context);
		manager.put(key, StringHelper.encryptString(value));
	}
	
	public static void clearCache(Context context) {

		SmCacheManager manager = getCacheManager(context);
		manager.clear();
	}
}

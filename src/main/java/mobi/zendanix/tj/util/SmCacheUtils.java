/*
 * Wraps one lazily built SmCacheManager, shared through a static field, behind static get, put and
 * clear calls on string values.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.text.TextUtils;

import com.sm.multiplecache.SmCacheManager;

public class SmCacheUtils {
    private static volatile SmCacheManager cacheManager;

    private static SmCacheManager getCacheManager(Context context) {
        if (cacheManager == null) {
            // Double-checked locking with the volatile field and the second null check builds only
            // one manager even when threads race here; the manager is built from the application
            // context, not the caller's context.
            synchronized (SmCacheManager.class) {
                if (cacheManager == null) {
                    cacheManager = new SmCacheManager.Builder(context.getApplicationContext())
                            .enableShare(true).build();
                }
            }
        }
        return cacheManager;
    }

    /**
     * 获取字符串（string）数据
     *
     * @param key
     * @return
     */
    public static String getString(Context context, String key) {
        Object value = getCacheManager(context).get(key);
        if (value != null) {
            // Null or empty values come back as "", so callers never receive null.
            String str = (String) value;
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return "";
    }

    /**
     * 缓存字符串数据
     *
     * @param key
     * @param value
     */
    public static void putString(Context context, String key, String value) {
        getCacheManager(context).put(key, value);
    }

    /**
     * 清除缓存的所有数据
     */
    public static void clear(Context context) {
        getCacheManager(context).clear();
    }
}

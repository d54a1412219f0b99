/*
 * Gives out a device key, loads it once per process and keeps it in a static field. The key is
 * read from PreferenceStore first and then from SmCacheUtils. If both are empty, a new key is made
 * as the MD5 of a random UUID. A key not found in preferences is written back there, so later runs
 * find it on the first lookup.
 */
package mobi.zendanix.tj.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import mobi.zendanix.integrate.i.Md5Util;

/***
 * DeviceKeyProvider 获取DeviceKey.
 *
 */

public class DeviceKeyProvider {
    /**
     * The preference key is itself the MD5 of a fixed name, so changing that name makes every
     * stored key unreachable.
     */
    public static final String UNIQUE_ID_KEY = Md5Util.md5("zendanix_tj_pref_unique_id");
    private static final String PREF_UNIQUE_ID_NAME = "zendanix_tj_pref_unique_id";
    private static boolean loaded = false;
    private static String cachedDeviceKey;

    /**
     * The field is checked once, and again under the class lock, so concurrent first callers load
     * it only once. An empty result does not count as cached, so a failed load is tried again on
     * the next call.
     */
    public static String getCachedDeviceKey(Context context) {
        if (!TextUtils.isEmpty(cachedDeviceKey)) {
            return cachedDeviceKey;
        }

        synchronized (DeviceKeyProvider.class) {
            if (!TextUtils.isEmpty(cachedDeviceKey)) {
                return cachedDeviceKey;
            }
            cachedDeviceKey = getDeviceKey(context);

        }
        return cachedDeviceKey;
    }

    private static String getDeviceKey(Context context) {
        String key = "";
        try {
            // If PreferenceStore throws, the method returns "" and nothing is written.
            key = PreferenceStore.getInstance(context).getString(UNIQUE_ID_KEY, "");
            if (TextUtils.isEmpty(key)) {
                try {
                    key = SmCacheUtils.getString(context, CacheKeys.CACHE_DEVICE_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(key)) {
                    key = Md5Util.md5(UUID.randomUUID().toString());
                }
                PreferenceStore.getInstance(context).putString(UNIQUE_ID_KEY, key);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return key;
    }

    /**
     * 旧版获取DeviceKey的方法
     *
     * @param context
     * @return
     */
    @Deprecated
    private static String getDeviceKeyLegacy(Context context) {
        String key = null;
        try {
            key = SmCacheUtils.getString(context, CacheKeys.CACHE_DEVICE_KEY);
            if (TextUtils.isEmpty(key)) {
                key = PreferenceStore.getInstance(context).
                        getString(UNIQUE_ID_KEY, "");

                boolean keyFound = true;
                if (TextUtils.isEmpty(key)) {
                    key = FileUtils.readFromExternal(context, UNIQUE_ID_KEY);
                    if (TextUtils.isEmpty(key)) {
                        keyFound = false;
                    }
                }
                //都为空时生成新的key
                if (!keyFound) {
                    key = Md5Util.md5(UUID.randomUUID().toString());
                }
                SmCacheUtils.putString(context, CacheKeys.CACHE_DEVICE_KEY, key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable ignored) {
        }
        return key;
    }

}

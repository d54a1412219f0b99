/*
 * String names for the cached device key and MSA OAID entries.
 */
package mobi.zendanix.tj.util;

/**
 * 缓存中的键
 *
 */

public class CacheKeys {
    public static final String CACHE_DEVICE_KEY = "cache_device_key";
    public static final String CACHE_MSA_OAID="cache_msa_oaid";
}

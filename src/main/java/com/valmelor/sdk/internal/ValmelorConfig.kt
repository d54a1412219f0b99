/*
 * Reads the SDK's app id and key from manifest meta-data and caches them in AppCache. Either
 * getter throws IllegalStateException when its value is missing from the manifest.
 */
package com.valmelor.sdk.internal

import android.content.Context
import mobi.zendanix.integrate.i.ManifestMetaData

/**
 * SDK 的配置（如平台在 Manifest 里设置的数据）
 */
object ValmelorConfig {
    const val DEBUG = false

    private const val KEY_VALMELOR_ID = "VALMELOR_ID"
    private const val KEY_VALMELOR_KEY = "VALMELOR_KEY"

    /**
     * A cached id skips the manifest read. An id of 0, the default passed when the meta-data is
     * absent, counts as missing and throws.
     */
    @JvmStatic
    fun getAppId(context: Context): Int {
        return AppCache.getOrNull<Int>(KEY_VALMELOR_ID) ?: let {
            val id = ManifestMetaData.getMetaDataInt(context, KEY_VALMELOR_ID, 0)
            if (id == 0) {
                throw IllegalStateException("SDK配置错误，未在AndroidManifest.xml文件中配置 meta-data : '$KEY_VALMELOR_ID' ")
            }
            AppCache.put(KEY_VALMELOR_ID, id)
            id
        }
    }

    @JvmStatic
    fun getAppKey(context: Context): String {
        // An empty cached key is treated as no cache, so the manifest is read again. The key is
        // written back to the cache on every call, even when it came from there.
        val cached = AppCache.getOrNull<String>(KEY_VALMELOR_KEY)
        val key = if (cached.isNullOrEmpty()) {
            val read = ManifestMetaData.getMetaData(context, KEY_VALMELOR_KEY, "")
            if (read.isEmpty()) {
                throw IllegalStateException("SDK配置错误，未在AndroidManifest.xml文件中配置 meta-data : '$KEY_VALMELOR_KEY' ")
            }
            read
        } else {
            cached
        }
        AppCache.put(KEY_VALMELOR_KEY, key)
        return key
    }
}

package com.valmelor.sdk.internal

import java.util.concurrent.ConcurrentHashMap

/**
 * In-memory cache of values read once per process (e.g. the manifest's meta-data).
 */
internal object AppCache {
    private val values = ConcurrentHashMap<String, Any>()

    @Suppress("UNCHECKED_CAST")
    fun <T> getOrNull(key: String): T? {
        return values[key] as T?
    }

    fun put(key: String, value: Any) {
        values[key] = value
    }
}

package com.valmelor.sdk.proguard.holder

/**
 * Holds one value that is provided once and read later.
 */
interface Holder<T> {
    fun set(provide: T)

    fun get(): T
}

/*
 * Wraps a Kotlin lambda as a Runnable; run() calls it and discards the result.
 */
package com.valmelor.sdk.internal

/**
 * Functional runnable
 */
internal class FunctionRunnable(private val block: () -> Any) : Runnable {
    override fun run() {
        block()
    }
}

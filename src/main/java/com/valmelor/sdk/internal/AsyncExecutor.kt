package com.valmelor.sdk.internal

import java.util.concurrent.Executors

/**
 * Runs blocking work (network, files) off the main thread.
 */
internal object AsyncExecutor {
    private val ioExecutor = Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "valmelor-io").apply { isDaemon = true }
    }

    fun runOnIoThread(block: () -> Unit) {
        ioExecutor.execute(FunctionRunnable(block))
    }
}

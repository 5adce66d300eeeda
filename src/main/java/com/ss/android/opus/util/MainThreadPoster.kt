/*
 * Wraps a lambda in InvokeRunnable and queues it on a handler bound to the main looper.
 */
package com.ss.android.opus.util

import android.os.Handler
import android.os.Looper

object MainThreadPoster {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())
    public fun post(runnable: () -> Unit) {
        mainHandler.post(InvokeRunnable(runnable))
    }
}

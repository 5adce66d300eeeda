/*
 * Runs each submitted Runnable later on the main thread by posting it to a Handler bound to the
 * main Looper, without waiting for it.
 */
package com.ss.android.article.ugc.depend

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

class MainThreadExecutor: Executor {
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    override fun execute(command: Runnable) {
        mainHandler.post(command)
    }
}

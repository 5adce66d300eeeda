/*
 * Provides executors for disk work and main-thread work. By default it uses shared thread pools
 * and a handler on the main looper, and callers may inject their own.
 */
package com.ss.android.application.ugc

import android.os.Handler
import android.os.Looper
import com.ss.android.network.threadpool.ThreadPools
import java.util.concurrent.Executor

class AppExecutors(
        private val diskIoExecutor: Executor = ThreadPools.commonDispatcher.executor,
        private val networkIoExecutor: Executor = ThreadPools.apiDispatcher.executor,
        private val mainThreadExecutor: Executor = MainThreadExecutor()
) : com.ss.android.utils.networkenhance.executor.AppExecutors {

    override fun diskIo(): Executor {
        return diskIoExecutor;
    }

    override fun mainThread(): Executor {
        return mainThreadExecutor;
    }


    /**
     * Posts each command to the main looper's queue in submission order. The command runs later on
     * the main thread, even when execute is called from that thread.
     */
    class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper());

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }
}

package com.ss.android.utils.networkenhance.executor

import java.util.concurrent.Executor

/**
 * The executors a network-bound resource works on: disk work and the main thread.
 */
interface AppExecutors {
    fun diskIo(): Executor

    fun mainThread(): Executor
}

/*
 * Adapts an ExecutorService into a coroutine dispatcher: each dispatched block goes to the
 * executor, and a block the executor rejects is dropped rather than rethrown to the coroutine
 * machinery that dispatched it.
 */
package com.ss.android.network.threadpool

import java.util.concurrent.ExecutorService
import java.util.concurrent.RejectedExecutionException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

class ExecutorDispatcher(val executor: ExecutorService) : CoroutineDispatcher() {
    override fun dispatch(context: CoroutineContext, block: Runnable) {
        try {
            executor.execute(block)
        } catch (e: RejectedExecutionException) {
            // 线程池拒绝时直接丢弃该任务
        }
    }
}

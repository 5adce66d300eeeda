/*
 * Debounces work by key: each runAfterIdle call cancels the pending job under its key and starts a
 * coroutine that waits the given milliseconds, then runs the action.
 */
package com.ss.android.buzz.feed.framework

import android.content.Context
import com.ss.android.network.threadpool.ThreadPools
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TaskScheduler(private val context: Context) {
    private val jobs = HashMap<String, Job>()

    companion object {
        var TAG = TaskScheduler::class.java.simpleName
    }

    fun cancelJob(key: String) {
        jobs[key]?.cancel()
        jobs.remove(key)
    }

    /**
     * 延迟一段时间执行
     * @param idleTrackDuration 停滞多久
     * @param key 任务key
     * @param active 任务本体
     */
    fun runAfterIdle(
        contextJob: CoroutineContext,
        idleTrackDuration: Int,
        key: String,
        active: () -> Unit
    ) {

        // A zero or negative delay runs the action at once on the caller's thread and leaves any
        // pending job for the key untouched.
        if (idleTrackDuration <= 0) {
            active()
            return
        }

        val currentJob = jobs[key]
        currentJob?.cancel()


        val job = CoroutineScope(contextJob + ThreadPools.fastMainDispatcher).launch {
            // idle duration
            delay(idleTrackDuration.toLong())
            active()
        }
        // Finished jobs stay in the map until cancelJob removes them or a newer call replaces
        // them.
        jobs[key] = job

    }
}

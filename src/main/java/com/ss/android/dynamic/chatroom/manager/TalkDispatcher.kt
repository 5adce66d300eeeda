/*
 * Buffers chat talks arriving in stream responses and releases them to a TalkListener at a steady
 * pace. onResult sends the first successful new response straight through as TYPE_NORMAL and
 * history pages straight through as TYPE_LOADED_MORE. Later new responses are queued in
 * pendingTalks, trimmed to queueCapacity, and their first arrival launches a background coroutine
 * loop. Every pollInterval that loop takes up to batchSize talks and sends them as TYPE_APPEND.
 * When dynamicIntervalEnabled is set, each enqueue retunes batchSize and pollInterval from how
 * full the queue is.
 */
package com.ss.android.dynamic.chatroom.manager

import com.ss.android.buzz.account.AccountUtils
import com.ss.android.dynamic.chatroom.cricket.ChatResponse
import com.ss.android.dynamic.chatroom.cricket.Talk
import com.ss.android.network.threadpool.ThreadPools
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class TalkDispatcher {

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_APPEND = 1
        const val TYPE_LOADED_MORE = 2
    }

    /**
     * Set by the first enqueue so that only one polling loop is launched through enqueueTalks.
     */
    var pollingStarted = false
    var dynamicIntervalEnabled = false
    var listener: TalkListener? = null
    /**
     * A concurrent queue because onResult adds to it and the polling coroutine removes from it on
     * a background dispatcher.
     */
    val pendingTalks = ConcurrentLinkedQueue<Talk>()
    /**
     * Size the queue is trimmed back to after each enqueue; it is also the denominator of the fill
     * ratio in adjustPollInterval.
     */
    var queueCapacity = 200
    var pollInterval = 500L
    var batchSize = 2


    /**
     * Only the first new response bypasses the queue, so the initial screen fills at once instead
     * of a few talks at a time.
     */
    private var firstResult = true
    var job: Job = SupervisorJob()
    private var scope = CoroutineScope(job + ThreadPools.backgroundDispatcher)

    /**
     * Synchronized so that concurrent results cannot both see firstResult as true or interleave
     * their enqueue and trim steps.
     */
    fun onResult(response: ChatResponse) {
        synchronized(this) {
            when {
                !response.isSuccess() -> return
                response.isNew -> {
                    if (firstResult) {
                        response.talks?.let {
                            listener?.onTalksLoaded(
                                TYPE_NORMAL,
                                it
                            )
                        }
                        firstResult = false
                    } else {
                        response.talks?.let { enqueueTalks(it) }
                    }
                }
                else -> {
                    response.talks?.let {
                        listener?.onTalksLoaded(
                            TYPE_LOADED_MORE,
                            it
                        )
                    }
                }
            }
            // Forwarded for every successful response, whichever branch handled its talks.
            response.refreshInterval?.let {
                listener?.onRefreshIntervalChanged(it)
            }
        }
    }

    private fun enqueueTalks(talks: List<Talk>) {
        // Talks by the current user are dropped, so the user's own messages are not replayed from
        // the queue.
        val filteredTalks = talks.filter { talk ->
            talk.author?.userId != AccountUtils.getUserId().toString()
        }
        pendingTalks.addAll(filteredTalks)
        // For example, with capacity 200 and 205 queued talks, dropCapacity is -5, so five talks
        // must leave the queue.
        val dropCapacity = queueCapacity - pendingTalks.size
        if (dropCapacity < 0) {
            var dropCount = abs(dropCapacity)
            // Over capacity: first drop talks whose author role is not 1,
            // then hand the oldest remaining ones to the listener right away.
            for (talk in pendingTalks) {
                if (dropCount > 0) {
                    val role = talk.author?.role
                    if (role != null && role != 1) {
                        pendingTalks.remove(talk)
                        dropCount--
                    }
                }
            }
            // Talks still over the limit after the role pass are not discarded: the oldest are
            // polled and sent to the listener straight away.
            if (dropCount > 0) {
                val dropTalks = ArrayList<Talk>()
                for (i in 0 until dropCount) {
                    dropTalks.add(pendingTalks.poll())
                }
                if (dropTalks.isNotEmpty()) {
                    listener?.onTalksLoaded(
                        TYPE_APPEND,
                        dropTalks
                    )
                }
            }
        }
        if (dynamicIntervalEnabled) {
            adjustPollInterval()
        }

        if (!pollingStarted) {
            pollingStarted = true
            startPolling()
        }
    }

    // The fuller the queue, the faster talks are shown.
    private fun adjustPollInterval() {
        // For example, 50 of 200 gives 0.25, so one talk is shown every 700 ms.
        val ratio = 1.0f * pendingTalks.size / queueCapacity
        if (ratio < 0.15) {
            batchSize = 1
            pollInterval = 900L
        } else if (ratio > 0.15 && ratio < 0.3) {
            batchSize = 1
            pollInterval = 700L
        } else if (ratio > 0.3 && ratio < 0.8) {
            batchSize = 1
            pollInterval = 500L
        } else if (ratio > 0.8) {
            batchSize = 2
            pollInterval = 500L
        }
    }

    private fun startPolling() {
        // A coroutine launched in a cancelled or finished job's scope would never run, so a fresh
        // job and scope are created.
        if (!job.isActive) {
            job = SupervisorJob()
            scope = CoroutineScope(job + ThreadPools.backgroundDispatcher)
        }

        // The loop ends only when job is cancelled; delay is where that cancellation takes effect.
        scope.launch {
            while (true) {
                delay(pollInterval)
                // An empty queue still produces an onTalksLoaded call, with an empty list.
                val talks = if (pendingTalks.size == 0) {
                    emptyList<Talk>()
                } else {
                    arrayListOf<Talk>().apply {
                        // With no more talks than batchSize, poll can return null, so null results
                        // are skipped.
                        if (pendingTalks.size <= batchSize) {
                            for (i in 0 until batchSize) {
                                pendingTalks.poll()?.let { add(it) }
                            }
                        } else {
                            for (i in 0 until batchSize) {
                                add(pendingTalks.poll())
                            }
                        }
                    }
                }
                listener?.onTalksLoaded(TYPE_APPEND, talks)
            }
        }
    }
}

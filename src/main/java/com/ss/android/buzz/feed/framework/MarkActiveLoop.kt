package com.ss.android.buzz.feed.framework

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Sets [AbsFeedFragment.pendingFlag] once every minute, for as long as the coroutine runs.
 */
class MarkActiveLoop(private val fragment: AbsFeedFragment) {
    suspend fun CoroutineScope.run() {
        while (true) {
            // Waits 60000 ms (one minute) before each set. Cancelling the scope ends the loop at
            // this delay.
            delay(60000L)
            fragment.pendingFlag.getAndSet(true)
        }
    }
}

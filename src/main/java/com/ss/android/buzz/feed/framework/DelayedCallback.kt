package com.ss.android.buzz.feed.framework

/**
 * Invokes [callback] with [position] when run.
 */
class DelayedCallback(
        private val position: Int,
        private val items: List<*>,
        private val callback: (Int) -> Unit
) : Runnable {
    /**
     * The callback receives the position fixed at construction.
     */
    override fun run() {
        callback(position)
    }
}

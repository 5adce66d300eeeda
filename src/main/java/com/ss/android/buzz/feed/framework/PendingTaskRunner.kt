package com.ss.android.buzz.feed.framework

/**
 * Runs the actions queued in [AbsFeedFragment.pendingActions] and clears the queue.
 */
class PendingTaskRunner(private val fragment: AbsFeedFragment) : Runnable {
    override fun run() {
        if (fragment.pendingActions.size > 0) {
            // Snapshot, then clear, so actions queued while these run wait for the next run.
            val copyed = ArrayList(fragment.pendingActions)
            fragment.pendingActions.clear()
            for (r in copyed) {
                r.invoke()
            }
        }
    }
}

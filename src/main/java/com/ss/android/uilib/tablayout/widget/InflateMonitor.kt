package com.ss.android.uilib.tablayout.widget

import java.util.concurrent.atomic.AtomicInteger

/**
 * Statistics of the layout pre-inflation: how many views were asked for, taken from the preload
 * pool (hit), inflated on demand (miss), fell back to the plain inflater, pre-inflated and failed.
 */
object InflateMonitor {
    class Counters {
        @JvmField val totalCount = AtomicInteger(0)
        @JvmField val hitCount = AtomicInteger(0)
        @JvmField val missCount = AtomicInteger(0)
        @JvmField val fallbackCount = AtomicInteger(0)
        @JvmField val inflateCount = AtomicInteger(0)
        @JvmField val failedCount = AtomicInteger(0)
    }

    /** The same counts for views pooled by their class. */
    @JvmField val viewClassCounters = Counters()
}

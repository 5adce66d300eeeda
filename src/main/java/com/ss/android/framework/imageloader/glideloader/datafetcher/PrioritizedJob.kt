package com.ss.android.framework.imageloader.glideloader.datafetcher

/**
 * A download job that the fetchers order by its request's priority, then by creation time.
 */
interface PrioritizedJob {
    val orderedPriority: OrderedPriority
}

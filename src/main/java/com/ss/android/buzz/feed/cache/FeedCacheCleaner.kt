package com.ss.android.buzz.feed.cache

/**
 * Empties the feed's cached cards (FeedCardClearer).
 */
interface FeedCacheCleaner {
    fun clear()
}

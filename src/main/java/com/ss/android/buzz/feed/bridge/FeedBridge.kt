package com.ss.android.buzz.feed.bridge

/**
 * The bridge to a feed fragment's host that FeedFragmentHelper.getFeedController hands out
 * (BuzzFeedBridge, whose overrides are its members).
 */
interface FeedBridge {
    fun isEnabled(): Boolean

    fun isRefreshEnabled(): Boolean

    fun requestRefresh(reason: Long, pullToRefreshOp: Boolean)

    fun isPreloadEnabled(): Boolean
}

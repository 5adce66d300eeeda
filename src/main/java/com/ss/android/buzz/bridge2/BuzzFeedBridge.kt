/*
 * Forwards FeedBridge queries to a FeedHost. enabled is read from canLoadMore once at construction
 * and then changes only by assignment, while refresh and preload state are asked from the host on
 * each call.
 */
package com.ss.android.buzz.bridge2

import com.ss.android.buzz.feed.bridge.FeedBridge
import com.ss.android.buzz.feed.framework.extend.FeedHost

/**
 * Adapts the real host object to the [FeedBridge] interface.
 */
class BuzzFeedBridge(val realBridge: FeedHost) : FeedBridge {

    var enabled: Boolean = realBridge.canLoadMore()

    override fun isEnabled(): Boolean = enabled

    override fun isRefreshEnabled(): Boolean = realBridge.isVisible2()

    override fun requestRefresh(reason: Long, pullToRefreshOp: Boolean) {
        realBridge.loadFeed(100L, true)
    }

    override fun isPreloadEnabled(): Boolean = realBridge.isActive()
}

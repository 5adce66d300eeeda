/*
 * A pull logs a refresh event tagged pull and reloads through loadFeed(0L, true), the same call
 * the auto retry makes.
 */
package com.ss.android.buzz.feed.framework

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ss.android.buzz.event.BuzzStatEvents

class PullRefreshListener(val fragment: AbsFeedFragment) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        BuzzStatEvents.RefreshEvent.sendRefreshEvent(fragment.context, "pull", fragment.pageStatistic)
        fragment.loadFeed(0L, true)
    }
}

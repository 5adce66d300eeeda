/*
 * Collects the card views that are currently visible in the feed list, in adapter position order.
 * Returns null when the layout manager isn't linear or nothing is laid out.
 */
package com.ss.android.buzz.feed.framework

import androidx.recyclerview.widget.LinearLayoutManager
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.card.BuzzCardPresenterContract

fun MainFeedRecView.findVisibleCardViews(): List<BuzzCardPresenterContract.View<*, *, *>>? {
    val lm = layoutManager
    if (lm !is LinearLayoutManager) return null
    val first = lm.findFirstVisibleItemPosition()
    val last = lm.findLastVisibleItemPosition()
    // The visible item positions are -1 when no item is visible, which would make the range
    // invalid.
    if (first < 0 || last < 0) return null

    val list = mutableListOf<BuzzCardPresenterContract.View<*, *, *>>()
    for (p in first..last) {
        val v = lm.findViewByPosition(p)
        (v as? BuzzCardPresenterContract.View<*, *, *>)?.let {
            list.add(it)
        }
    }
    return list
}

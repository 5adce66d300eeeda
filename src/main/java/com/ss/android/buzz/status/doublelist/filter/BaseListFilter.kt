/*
 * Returns the list unchanged and calls removeSource when the status is enabled; subclasses reach
 * this through super.filter after their own changes.
 */
package com.ss.android.buzz.status.doublelist.filter

import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.status.doublelist.filter.state.CardModelBase

open class BaseListFilter(
    protected open val status: CardModelBase,
    val removeSource: () -> Unit
):DoubleListFilter {
    override fun filter(list: MutableList<FeedItem>): List<FeedItem> {
        if (status.enabled) {
            removeSource()
        }
        return list
    }
}

/*
 * Observer that passes each aggregated card data update, unchanged, to the fragment's refresh
 * handler.
 */
package com.ss.android.buzz.feed.framework

import androidx.lifecycle.Observer
import com.ss.android.buzz.feed.data.AggregatedCardData

class FeedDataObserver(private val fragment: AbsFeedFragment) : Observer<AggregatedCardData> {
    override fun onChanged(it: AggregatedCardData) {
        fragment.onRefreshData(it)
    }
}

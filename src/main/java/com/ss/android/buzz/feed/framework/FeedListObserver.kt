/*
 * Observer that asks the fragment to remove each emitted list of feed items.
 */
package com.ss.android.buzz.feed.framework

import androidx.lifecycle.Observer
import com.ss.android.buzz.feed.data.FeedItem

class FeedListObserver(private val fragment: AbsFeedFragment) : Observer<List<FeedItem>> {
    override fun onChanged(cardList: List<FeedItem>) {
        fragment.removeCards(cardList)
    }
}

package com.ss.android.buzz.feed.framework

import androidx.lifecycle.Observer

class FeedListObserver(private val fragment: AbsFeedFragment) : Observer<List<CardData>> {
    /**
     * Every emitted list is treated as cards to remove from the feed.
     */
    override fun onChanged(cardList: List<CardData>) {
        fragment.removeCards(cardList)
    }
}

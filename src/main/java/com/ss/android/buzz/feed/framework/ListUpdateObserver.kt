package com.ss.android.buzz.feed.framework

import androidx.lifecycle.Observer

class ListUpdateObserver(private val fragment: AbsFeedFragment) : Observer<List<Pair<Int, CardData>>> {
    override fun onChanged(cardDataList: List<Pair<Int, CardData>>) {
        // Each pair carries an Int with its card, and all pairs are forwarded together.
        fragment.notifyItemsChanged(cardDataList)
    }
}

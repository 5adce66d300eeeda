package com.ss.android.buzz.feed.framework

import androidx.lifecycle.Observer

class ListUpdateObserver(private val fragment: AbsFeedFragment) : Observer<List<Int>> {
    override fun onChanged(positions: List<Int>) {
        // All changed positions are forwarded together.
        fragment.notifyItemsChanged(positions)
    }
}

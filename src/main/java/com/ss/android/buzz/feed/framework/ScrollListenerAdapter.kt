/*
 * Forwards each scroll-state change and scroll delta from the RecyclerView to the fragment's
 * onScrollStateChange and onPageScrolled, so the scroll handling lives in the fragment.
 */
package com.ss.android.buzz.feed.framework

import androidx.recyclerview.widget.RecyclerView

class ScrollListenerAdapter(val fragment: AbsFeedFragment) :
    RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        fragment.onScrollStateChange(recyclerView, newState)
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        fragment.onPageScrolled(recyclerView, dx, dy)
    }
}

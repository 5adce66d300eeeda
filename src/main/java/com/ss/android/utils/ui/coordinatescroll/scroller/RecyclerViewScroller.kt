/*
 * Adapts a RecyclerView to ScrollController by registering itself as the view's scroll listener.
 * scrollBy zeroes scrollOffset, scrolls, then returns the dy that onScrolled recorded during that
 * call, so a scroll the list cannot make reports 0.
 */
package com.ss.android.utils.ui.coordinatescroll.scroller

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewScroller(private val recyclerView: RecyclerView) : RecyclerView.OnScrollListener(), ScrollController {
    private var scrollOffset = 0
    init {
        recyclerView.addOnScrollListener(this)
        recyclerView.isVerticalScrollBarEnabled = false
    }

    override fun scrollToTop() {
        recyclerView.scrollBy(0,-Int.MAX_VALUE)
    }

    override fun scrollToBottom() {
        recyclerView.scrollBy(0,Int.MAX_VALUE)
    }

    override fun scrollBy(distance: Int): Int {
        scrollOffset = 0
        recyclerView.scrollBy(0, distance)
        return scrollOffset
    }

    // Records the distance actually scrolled so scrollBy can report it
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        scrollOffset = dy
    }
}

/*
 * Scroll listener that ignores scroll offsets and calls play on the given ItemVisibilityTracker
 * each time the RecyclerView comes to rest.
 */
package com.ss.android.buzz.feed.framework

import androidx.recyclerview.widget.RecyclerView

class ScrollHelper {
    class ScrollListener(private val visibilityTracker: com.ss.android.buzz.feed.framework.ItemVisibilityTracker):RecyclerView.OnScrollListener(){
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Idle is reported once dragging or a fling has stopped.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                this.visibilityTracker.play()
            }
        }
    }
}

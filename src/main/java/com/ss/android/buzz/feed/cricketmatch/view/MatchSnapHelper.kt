/*
 * A LinearSnapHelper that remembers the index chosen for a fling and passes it to one listener
 * right after the fling is handled.
 */
package com.ss.android.buzz.feed.cricketmatch.view

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

class MatchSnapHelper : LinearSnapHelper() {
    private var listener: OnSnapListener? = null
    var snapPosition = 0

    interface OnSnapListener {
        fun onSnap(position: Int)
    }

    fun setOnSnapListener(listener: OnSnapListener) {
        this.listener = listener
    }

    /**
     * super.onFling calls findTargetSnapPosition for a fast enough fling, which updates
     * snapPosition first. A slower fling leaves the previous value, and slow drags call neither
     * method.
     */
    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        val result = super.onFling(velocityX, velocityY)
        listener?.onSnap(snapPosition)
        return result
    }

    override fun findTargetSnapPosition(layoutManager: RecyclerView.LayoutManager?, velocityX: Int, velocityY: Int): Int {
        snapPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY)
        return snapPosition
    }
}

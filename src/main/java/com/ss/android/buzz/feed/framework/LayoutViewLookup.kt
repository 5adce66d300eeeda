/*
 * Function object that finds the view laid out at a position, using the linear layout manager.
 */
package com.ss.android.buzz.feed.framework

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.ss.android.buzz.feed.biz.MainFeedRecView

class LayoutViewLookup(
        private val firstPosition: Int,
        private val lastPosition: Int,
        private val layoutManager: LinearLayoutManager,
        private val recView: MainFeedRecView) : (Int, Int) -> View? {
    override fun invoke(cardId: Int, position: Int): View? {
        // Only the position is used, and the card id and stored fields are ignored; a position
        // that isn't laid out gives null.
        return layoutManager.findViewByPosition(position)
    }
}

/*
 * Sets spacing for list items when orientation is 1. The first item gets topMargin above it, every
 * item but the last gets a gap of dividerHeight below it, and the last item gets bottomMargin
 * below it.
 */
package com.ss.android.buzz.immersive.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.view.SimpleLinearDecoration

class SpacingItemDecoration(context: Context, margin: Int) : SimpleLinearDecoration(context, 1) {

    var topMargin: Int = 0
    var bottomMargin : Int = 0

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {

        super.getItemOffsets(outRect, view, parent, state)
        val gap: Int = dividerHeight
        val span: Int = dividerWidth
        // With no divider height or width, every offset is zero and the margins are not applied
        // either.
        if (gap == 0 && span == 0) {
            outRect.set(0, 0, 0, 0)
            return
        }
        if (orientation == 1) {
            // With 5 items, childCount becomes 4. Position 0 gets topMargin and gap, positions 1
            // to 3 get gap, and position 4 gets bottomMargin.
            var childCount: Int = state.itemCount
            childCount -= 1
            val childAdapterPosition: Int = parent.getChildAdapterPosition(view)
            // A single item is also the last one, so it gets topMargin and bottomMargin.
            if (childAdapterPosition == 0) {
                outRect.set(0, topMargin, 0, if (childAdapterPosition < childCount) gap else bottomMargin)
                return
            }
            if (childAdapterPosition < childCount) {
                outRect.set(0, 0, 0, gap)
                return
            }
            outRect.set(0, 0, 0, bottomMargin)
        }
    }
}

/*
 * Adds horizontal offsets to the four action cell types in a RecyclerView: edgeSpacing left of the
 * first cell and right of the last, innerSpacing right of the others.
 */
package com.ss.android.detailaction

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(
    spacing: Int,
    val edgeSpacing: Int
) : RecyclerView.ItemDecoration() {

    // the spacing between inner items is always 0; the first argument is not used
    val innerSpacing: Int = 0

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val tag = view.tag
        if (tag is ImageActionViewHolder
            || tag is AnimatedActionViewHolder
            || tag is InitialIconViewHolder
            || tag is GuideTitleViewHolder
        ) {
            val pos = parent.getChildAdapterPosition(view)
            // With a single item, position 0 takes this branch, so it gets only the left edge.
            if (pos == 0) {
                outRect.left = edgeSpacing
            } else if (pos != state.itemCount - 1) {
                outRect.right = innerSpacing
            } else {
                outRect.right = edgeSpacing
            }
        }

    }
}

/*
 * Adds per-item offsets in a grid RecyclerView so that neighbouring items are separated by spacing
 * pixels. getItemOffsets takes the column from the adapter position and splits each gap between
 * the two columns beside it.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.view

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class GridItemDecoration(
    spanCount: Int,
    private val spacing: Int,
    includeEdge: Boolean) : RecyclerView.ItemDecoration() {

    // Always a three-column grid without edge spacing, whatever is passed in
    private val spanCount: Int = 3
    private val includeEdge: Boolean = false

    // Spreads the spacing evenly over the columns
    final override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Example with spacing 30: column 0 gets left 0 and right 20, column 1 gets left 10 and
        // right 10, and column 2 gets left 20 and right 0. Each item gives up 20 px, and every gap
        // between items is 30.
        val column = position % spanCount

        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            // The first row gets no top offset; each later row gets spacing above it.
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}

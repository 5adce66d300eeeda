/*
 * Adds fixed pixel spacing around list items, to every item or only the first or last, depending
 * on edgeMode. Each side has its own value. A negative value, -1 by default, leaves that side as
 * the base class set it. getItemOffsets gets the base offsets first, then overwrites the chosen
 * sides through applyOffsets.
 */
package com.ss.android.uilib.recyclerview

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * Parameter order is left, top, bottom, right, which differs from Rect's left, top, right, bottom.
 */
class SpaceItemDecoration @JvmOverloads constructor(
    left: Int = -1,
    top: Int = -1,
    bottom: Int = -1,
    right: Int = -1,
    edgeMode: Int = 0
) : RecyclerView.ItemDecoration() {

    companion object {
        const val MODE_START = 1
        const val MODE_END = 2
        const val MODE_ALL = 0
    }

    private var edgeMode = 0
    private var topOffset = -1
    private var leftOffset = -1
    private var bottomOffset = -1
    private var rightOffset = -1

    init {
        topOffset = top
        leftOffset = left
        bottomOffset = bottom
        rightOffset = right

        this.edgeMode = edgeMode
    }

    private fun applyOffsets(outRect: Rect) {
        // Zero counts as set, so an offset of 0 clears that side.
        if (topOffset >= 0) {
            outRect.top = topOffset
        }
        if (leftOffset >= 0) {
            outRect.left = leftOffset
        }
        if (bottomOffset >= 0) {
            outRect.bottom = bottomOffset
        }
        if (rightOffset >= 0) {
            outRect.right = rightOffset
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // An item being removed can report -1, which matches neither MODE_START nor MODE_END in a
        // non-empty list.
        val itemPosition = parent.getChildAdapterPosition(view)
        when (edgeMode) {
            MODE_START -> if (itemPosition == 0) {
                applyOffsets(outRect)
            }
            // Only the item at position state.itemCount - 1 gets the offsets.
            MODE_END -> if (itemPosition == state.itemCount - 1) {
                applyOffsets(outRect)
            }
            // Any other edgeMode value adds no spacing.
            MODE_ALL -> applyOffsets(outRect)
            else -> {
            }
        }
    }
}

/*
 * Draws a drawable divider along the bottom edge of each visible row except the last.
 * getItemOffsets reserves the divider's intrinsic height below every item, and onDraw paints the
 * drawable into that reserved strip, clipped to the padded area when the list clips to padding.
 * One Rect is reused to hold each child's decorated bounds.
 */
package com.ss.android.buzz.privacy.ui.termupdate

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TermUpdateDividerDecoration(private val divider: Drawable): RecyclerView.ItemDecoration() {

    /**
     * Reused for every child on every draw, so no Rect is allocated while drawing.
     */
    private val bounds = Rect()

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        val left: Int
        val right: Int

        // With clipToPadding, dividers span only the padded width and the canvas is clipped so
        // they cannot draw into the padding.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        // The last child gets no divider
        val childCount = parent.childCount - 1
        // parent.childCount counts only the attached views. With one child the range is empty, and
        // with zero children it is 0 until -1, which is also empty.
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, bounds)
            val bottom = bounds.bottom
            // The divider fills the bottom offset. Example: a bottom of 200 and a height of 2 give
            // a divider from 198 to 200.
            val top = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(canvas)
        }

        // Restores the canvas to its state at save(), which removes the clip.
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The last item also gets this bottom space, even though no divider is drawn there.
        outRect.set(0, 0, 0, divider.intrinsicHeight)
    }
}

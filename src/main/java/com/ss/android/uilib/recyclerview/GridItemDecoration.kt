/*
 * Reserves space below each qualifying row in getItemOffsets and paints the inset divider into
 * that space in onDraw. Both ask hasDivider, so the gap and the line match row by row.
 */
package com.ss.android.uilib.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.uilib.blur.ScreenUtils

/**
 * Divider between the rows of a vertical list: the drawable, inset by startDp and endDp from the
 * list's sides. With drawLast false the last row gets none.
 */
class GridItemDecoration(
    context: Context,
    @DrawableRes dividerRes: Int,
    startDp: Int,
    endDp: Int,
    private val drawLast: Boolean
) : RecyclerView.ItemDecoration() {
    private val divider: Drawable? = AppCompatResources.getDrawable(context, dividerRes)
    private val start = ScreenUtils.dpToPx(context, startDp).toInt()
    private val end = ScreenUtils.dpToPx(context, endDp).toInt()

    private fun hasDivider(view: View, parent: RecyclerView): Boolean {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        // A row being removed has NO_POSITION and gets nothing. With 5 items and drawLast false,
        // positions 0 to 3 get a divider and position 4 does not.
        return divider != null && position != RecyclerView.NO_POSITION && (drawLast || position < count - 1)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // A drawable with no intrinsic height, such as a plain colour, reports -1, so
        // coerceAtLeast(1) still gives a 1 px line. onDraw uses the same height.
        outRect.set(0, 0, 0, if (hasDivider(view, parent)) divider!!.intrinsicHeight.coerceAtLeast(1) else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(child, parent)) continue
            val top = child.bottom
            divider!!.setBounds(parent.paddingLeft + start, top, parent.width - parent.paddingRight - end,
                top + divider.intrinsicHeight.coerceAtLeast(1))
            divider.draw(c)
        }
    }
}

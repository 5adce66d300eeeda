/*
 * Draws a horizontal divider under every list item except ad holders and the last adapter item,
 * and optionally also above the first item. getItemOffsets reserves the divider height in the
 * layout, and onDraw paints into that space using each child's decorated bounds, so both methods
 * must skip the same items. The drawable is the one passed in, or a bundled resource when none is
 * given.
 */
package com.ss.android.buzz.feed.ad.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.ad.AdViewHolder
import com.ss.android.buzz.view.SimpleLinearDecoration

class FeedAdDividerDecoration(context: Context, private val fallbackDrawable: Drawable? = null) : SimpleLinearDecoration(context, LinearLayoutManager.VERTICAL) {
    private val divider: Drawable? = fallbackDrawable
            ?: ResourcesCompat.getDrawable(context.resources, R.drawable.a5o, null)

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Saved so that the clip set below is undone by the restore at the end.
        canvas.save()
        val left: Int
        val right: Int
        // With clipToPadding the divider spans only the padded area and is clipped to it;
        // otherwise it runs the full width of the list.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }

        val childCount = parent.childCount

        // Adapter position of the last item, which gets no divider; with 10 items this is 9.
        val bottomIdx = state.itemCount - 1

        val childBounds = Rect()
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            val vh = parent.getChildViewHolder(child)
            if (vh is AdViewHolder) {
                continue
            }
            if (pos < bottomIdx) {
                parent.getDecoratedBoundsWithMargins(child, childBounds)
                // The divider fills the bottom offset inside the decorated bounds and follows
                // translationY, so it moves with animated items. For example, bounds bottom 500,
                // translation 12.4 and height 2 give a divider from 510 to 512.
                val bottom = childBounds.bottom + Math.round(child.translationY)
                val top = bottom - dividerHeight
                divider?.setBounds(left, top, right, bottom)
                divider?.draw(canvas)

                // Only position 0 gets a top divider, drawn at the top of its decorated bounds
                // where getItemOffsets reserved the extra space.
                if (pos == 0 && drawTopDivider) {
                    val topDividerTop = childBounds.top + Math.round(child.translationY)
                    val topDividerBottom = topDividerTop + dividerHeight
                    divider?.setBounds(left, topDividerTop, right, topDividerBottom)
                    divider?.draw(canvas)
                }
            }
        }
        canvas.restore()
    }

    /**
     * Offsets every item except ad holders and the last item by the divider height,
     * and the first item also above when a top divider is drawn.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // With no divider size the rect is zeroed, discarding whatever offset the base class set.
        if (dividerHeight == 0 && dividerWidth == 0) {
            outRect.set(0, 0, 0, 0)
            return
        }

        // Taken from state.itemCount, so with 5 items only position 4 falls through to a zero
        // offset.
        val bottomIdx = state.itemCount - 1

        val idx = parent.getChildAdapterPosition(view)

        val viewHolder = parent.getChildViewHolder(view)

        if (viewHolder is AdViewHolder) {
            outRect.set(0, 0, 0, 0)
            return
        }

        if (idx == 0) {
            if (drawTopDivider) {
                outRect.set(0, dividerHeight, 0, dividerHeight)
            } else {
                outRect.set(0, 0, 0, dividerHeight)
            }
        } else if (idx < bottomIdx) {
            outRect.set(0, 0, 0, dividerHeight)
        } else {
            outRect.set(0, 0, 0, 0)
        }
    }
}

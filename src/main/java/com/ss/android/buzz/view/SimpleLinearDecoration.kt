/*
 * Adds gaps between RecyclerView items in a linear list and paints a drawable into them.
 * getItemOffsets reserves dividerHeight below each vertical item, or dividerWidth to the right of
 * each horizontal item, except the last. onDraw then paints the divider inside that reserved
 * strip, placed from each child's decorated bounds plus its translation. drawTopDivider adds a
 * strip above the first vertical item, while firstOffset and lastOffset pad the ends of a
 * horizontal list.
 */
package com.ss.android.buzz.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import app.buzz.share.lite.R

import com.ss.android.uilib.blur.ScreenUtils

open class SimpleLinearDecoration @JvmOverloads constructor(
    context: Context,
    orientation: Int,
    protected var drawTopDivider: Boolean = false
) : RecyclerView.ItemDecoration() {

    var context: Context = context
    private var divider: Drawable
    var dividerWidth = 0
    var dividerHeight = 0
    var orientation = -1
    var firstOffset = 0
    var lastOffset = 0

    companion object {
        private val TAG = SimpleLinearDecoration::class.java.toString()
    }

    /**
     * Replaces any size set earlier with the drawable's intrinsic size, so setDividerSize only
     * takes effect when it is called after setDividerResource.
     */
    private fun setDivider(drawable: Drawable) {
        divider = drawable
        dividerWidth = divider.intrinsicWidth
        dividerHeight = divider.intrinsicHeight
    }

    fun setDividerResource(resId: Int) {
        val drawable = context.resources.getDrawable(resId)
        setDivider(drawable)
    }

    fun setDividerSize(width: Int, height: Int) {
        dividerWidth = width
        dividerHeight = height
    }


    init {
        // The default size is 10dp both ways, whatever the drawable's own size. Any orientation
        // other than LinearLayout.HORIZONTAL or VERTICAL throws IllegalArgumentException.
        divider = context.resources.getDrawable(R.drawable.a5o)
        dividerWidth =
            ScreenUtils.dpToPx(context, 10f).toInt()
        dividerHeight =
            ScreenUtils.dpToPx(context, 10f).toInt()
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL) {
            throw java.lang.IllegalArgumentException("invalid orientation")
        }

        this.orientation = orientation
    }

    private fun drawVertical(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        c.save()
        var left = 0
        var right = parent.width
        // With clipToPadding, the divider spans only the space between the paddings and the canvas
        // is clipped to the padded box. Save and restore keep that clip out of later drawing.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(
                left, parent.paddingTop, right,
                parent.height - parent.paddingBottom
            )
        }
        val childCount = parent.childCount
        // This is the last adapter index. With 5 items it is 4, so positions 0 to 3 get a divider
        // and position 4 does not, matching getItemOffsets.
        val adapterCount = state.itemCount - 1
        val bounds = Rect()
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val adapterPosition = parent.getChildAdapterPosition(child)
            if (adapterPosition < adapterCount) {
                parent.getDecoratedBoundsWithMargins(child, bounds)
                // The strip is the bottom dividerHeight pixels of the decorated bounds, which is
                // the space getItemOffsets added below the child. Adding translationY keeps it
                // with the child while it animates.
                val bottom =
                    bounds.bottom + Math.round(child.translationY)
                val top = bottom - dividerHeight
                divider.setBounds(left, top, right, bottom)
                divider.draw(c)
                // The first item's top strip is drawn only when that item is not also the last
                // one, which is the only case where getItemOffsets reserves it.
                if (adapterPosition == 0 && drawTopDivider) {
                    val topTop = bounds.top + Math.round(child.translationY)
                    divider.setBounds(left, topTop, right, topTop + dividerHeight)
                    divider.draw(c)
                }
            }
        }
        c.restore()
    }


    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayout.HORIZONTAL) {
            c.save()
            var top = 0
            var bottom = parent.height
            if (parent.clipToPadding) {
                top = parent.paddingTop
                bottom = parent.height - parent.paddingBottom
                c.clipRect(
                    parent.paddingLeft, top, parent.width - parent.paddingRight,
                    bottom
                )
            }
            val childCount = parent.childCount
            val adaterCount = state.itemCount - 1
            val bounds = Rect()
            for (i in 0 until childCount) {
                val child = parent.getChildAt(i)
                val adapterPosition = parent.getChildAdapterPosition(child)
                // Same rule as the vertical case: each visible item but the last gets a strip at
                // the right edge of its decorated bounds.
                if (adapterPosition < adaterCount) {
                    parent.layoutManager?.getDecoratedBoundsWithMargins(child, bounds)
                    val right = bounds.right + Math.round(child.translationX)
                    val left: Int = right - dividerWidth
                    divider.setBounds(left, top, right, bottom)
                    divider.draw(c)
                }
            }
            c.restore()
        } else {
            drawVertical(c, parent, state)
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        if (dividerHeight == 0 && dividerWidth == 0) {
            outRect.set(0, 0, 0, 0)
        } else {

            if (orientation == LinearLayout.VERTICAL) {
                val adapterCount = state.itemCount - 1
                val positon = parent.getChildAdapterPosition(view)
                // Example with 3 items and drawTopDivider set: position 0 gets dividerHeight above
                // and below, position 1 gets it below only, and position 2 gets nothing. A single
                // item gets nothing, since 0 < 0 fails.
                if (positon == 0 && positon < adapterCount) {
                    if (drawTopDivider) {
                        outRect.set(0, dividerHeight, 0, dividerHeight)
                    } else {
                        outRect.set(0, 0, 0, dividerHeight)
                    }
                } else if (positon < adapterCount) {
                    outRect.set(0, 0, 0, dividerHeight)
                } else {
                    outRect.set(0, 0, 0, 0)
                }
            } else {
                val adapterCount = state.itemCount - 1
                val positon = parent.getChildAdapterPosition(view)
                // With several items, the first gets firstOffset on the left and dividerWidth on
                // the right, and the last gets lastOffset. A single item gets firstOffset and
                // lastOffset.
                if (positon == 0) {
                    outRect.set(firstOffset, 0, if (positon < adapterCount) dividerWidth else lastOffset, 0)
                } else if (positon < adapterCount) {
                    outRect.set(0, 0, dividerWidth, 0)
                } else {
                    outRect.set(0, 0, lastOffset, 0)
                }
            }
        }
    }
}

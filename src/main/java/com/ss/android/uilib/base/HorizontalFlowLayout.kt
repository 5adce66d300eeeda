/*
 * Measures the children into lines within the available width, stopping at maxLine lines and
 * recording in visibleChildCount how many leading children fit. onLayout then walks the children
 * with the same wrap test and places only those. Both passes must break lines alike, so changing
 * one wrap rule means changing the other.
 */
package com.ss.android.uilib.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Lays its children out left to right, wrapping to a new line when a child does not fit. At most
 * maxLine lines are shown; children past them are not laid out, and visibleChildCount tells how
 * many children the last layout placed.
 */
class HorizontalFlowLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    private var maxLine: Int = 2

    /** Children placed within maxLine lines by the last measure. */
    var visibleChildCount: Int = 0
        private set

    fun setMaxLine(maxLine: Int) {
        if (this.maxLine != maxLine) {
            this.maxLine = maxLine
            requestLayout()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        // With no width limit, every child stays on the first line.
        val maxWidth = if (widthMode == MeasureSpec.UNSPECIFIED) Int.MAX_VALUE else widthSize - paddingLeft - paddingRight
        var lineWidth = 0
        var lineHeight = 0
        var usedHeight = 0
        var widest = 0
        var lines = 1
        var visible = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.visibility == View.GONE) {
                continue
            }
            // Each child is measured against the full spec with no width used, so its size does
            // not depend on its place in the line.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            val h = child.measuredHeight + lp.topMargin + lp.bottomMargin
            if (lineWidth > 0 && lineWidth + w > maxWidth) {
                if (lines >= maxLine) {
                    break
                }
                lines++
                usedHeight += lineHeight
                lineWidth = 0
                lineHeight = 0
            }
            lineWidth += w
            lineHeight = maxOf(lineHeight, h)
            widest = maxOf(widest, lineWidth)
            // Counted by index, so any gone children before this one are included.
            visible = i + 1
        }
        // Adds the height of the last line, which the wrap step never added.
        usedHeight += lineHeight
        visibleChildCount = visible
        // Only an exact spec keeps the given width; otherwise the widest line plus padding is
        // asked for.
        val width = if (widthMode == MeasureSpec.EXACTLY) widthSize else widest + paddingLeft + paddingRight
        setMeasuredDimension(
            resolveSize(width, widthMeasureSpec),
            resolveSize(usedHeight + paddingTop + paddingBottom, heightMeasureSpec)
        )
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val maxRight = r - l - paddingRight
        var x = paddingLeft
        var y = paddingTop
        var lineHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // visibleChildCount comes from the latest measure, so this layout relies on onMeasure
            // having run first.
            if (i >= visibleChildCount) {
                // Past the last line: kept out of sight.
                child.layout(0, 0, 0, 0)
                continue
            }
            if (child.visibility == View.GONE) {
                continue
            }
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            // The same test as in onMeasure, with the line's right edge as the limit.
            if (x > paddingLeft && x + w > maxRight) {
                x = paddingLeft
                y += lineHeight
                lineHeight = 0
            }
            val left = x + lp.leftMargin
            val top = y + lp.topMargin
            child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            x += w
            lineHeight = maxOf(lineHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)

    /**
     * Measure and layout cast every child's params to MarginLayoutParams, which these overrides
     * guarantee.
     */
    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams
}

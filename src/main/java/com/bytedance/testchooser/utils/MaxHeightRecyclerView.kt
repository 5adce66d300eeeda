/*
 * Provides a RecyclerView whose height can be capped by the max_height XML attribute. The
 * constructors that receive attributes read the cap once, and onMeasure replaces the parent's
 * height constraint with an AT_MOST limit when the cap is positive.
 */
package com.bytedance.testchooser.utils

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R

class MaxHeightRecyclerView : RecyclerView {

    var maxHeight = 0

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    private fun readAttributes(context: Context, set: AttributeSet) {
        val ta = context.obtainStyledAttributes(set, R.styleable.MaxHeightRecyclerView)
        // getLayoutDimension keeps 0 when the attribute is absent and can return negative layout
        // constants, and any of these leave the cap off.
        maxHeight = ta.getLayoutDimension(
            R.styleable.MaxHeightRecyclerView_max_height, maxHeight)
        ta.recycle()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int)
            : super(context, attrs, defStyle) {
        readAttributes(context, attrs)
    }

    constructor(context: Context) : super(context)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val max = maxHeight
        if (maxHeight > 0) {
            val maxHeightSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST)
            super.onMeasure(widthMeasureSpec, maxHeightSpec)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}

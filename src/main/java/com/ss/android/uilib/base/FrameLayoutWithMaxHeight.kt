/*
 * Frame layout that measures normally, then clamps its height to maxHeight while leaving the
 * measured width as it is.
 */
package com.ss.android.uilib.base

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class FrameLayoutWithMaxHeight : FrameLayout {
    /**
     * Int.MAX_VALUE means no cap. A new value applies from the next measure pass.
     */
    var maxHeight : Int = Int.MAX_VALUE
    @JvmOverloads constructor(context : Context, attrs: AttributeSet? = null, defStyle: Int = 0)  : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Children were measured against the unclamped spec, so they may extend past the clamped
        // height.
        if (measuredHeight > maxHeight)  setMeasuredDimension(measuredWidth, maxHeight)
    }
}

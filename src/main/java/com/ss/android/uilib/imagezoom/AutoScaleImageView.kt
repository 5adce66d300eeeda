package com.ss.android.uilib.imagezoom

import android.content.Context
import android.util.AttributeSet
import com.ss.android.uilib.base.SSImageView

/**
 * Image view that keeps its width and sets its height from the loaded image's aspect ratio.
 */
open class AutoScaleImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SSImageView(context, attrs, defStyleAttr) {

    fun loadImage(url: String?) {
        loadUrl(url)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val d = drawable
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Until an image with a known size is set, the normal measuring applies.
        if (d == null || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0 || width <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            return
        }
        setMeasuredDimension(width, width * d.intrinsicHeight / d.intrinsicWidth)
    }
}

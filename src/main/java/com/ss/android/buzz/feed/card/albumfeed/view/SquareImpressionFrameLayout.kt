/*
 * Measures a frame layout as a square whose side is the width the parent allows.
 */
package com.ss.android.buzz.feed.card.albumfeed.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bytedance.article.common.impression.ImpressionFrameLayout

open class SquareImpressionFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ImpressionFrameLayout(context, attrs, defStyleAttr) {
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    // getDefaultSize returns the spec size for bounded specs and 0 for UNSPECIFIED, so a 360px
    // width gives a 360x360 square and an unbounded width gives 0x0.
    setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec))
    // Height follows the measured width to keep the layout square
    val spec = View.MeasureSpec.makeMeasureSpec(measuredWidth, View.MeasureSpec.EXACTLY)
    super.onMeasure(spec, spec)
  }
}

/*
 * Topic detail header view that inflates its layout on construction and lets callers set the color
 * behind its background image view.
 */
package com.ss.android.buzz.topicdetail.view

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import kotlinx.android.synthetic.main.jy.view.*

class BuzzTopicDetailHeaderView : ConstraintLayout {
    val colors = arrayOf(
        "#803679",
        "#2B3267",
        "#9D2B2B",
        "#2A655B",
        "#C40063",
        "#FFB100",
        "#D35206",
        "#835133",
        "#8F7F42"
    )
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
            super(context, attrs, defStyleAttr) {
        ConstraintLayout.inflate(context, R.layout.jy, this)
    }

    // Takes a resolved ARGB color int, not a color resource id.
    fun setFinalColor(@ColorInt color: Int) {
        iv_topic_detail_bg.setBackgroundColor(color)
    }
}

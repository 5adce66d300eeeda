/*
 * Constraint layout that only inflates R.layout.k5 into itself when constructed, so every
 * constructor overload yields the same child views.
 */
package com.ss.android.dynamic.supertopic.topicdetail.header

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R

class BuzzTopicDetailWithRankView : ConstraintLayout {

    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        inflate(context, R.layout.k5, this)
    }
}

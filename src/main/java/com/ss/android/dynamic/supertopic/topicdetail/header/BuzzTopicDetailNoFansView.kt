/*
 * A ConstraintLayout that inflates its own fixed layout resource into itself at construction and
 * adds no state or other behaviour.
 */
package com.ss.android.dynamic.supertopic.topicdetail.header

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R

class BuzzTopicDetailNoFansView@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ConstraintLayout(context,attrs,defStyleAttr) {
    init {
        inflate(context,R.layout.jz, this)
    }
}

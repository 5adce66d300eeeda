/*
 * Container view whose only work is to inflate score_card_view into itself on construction, so its
 * children exist as soon as it is created.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.dynamic.cricket.R

class ScoreCardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.score_card_view, this)
    }
}

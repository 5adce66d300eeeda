/*
 * A score card row that inflates its item layout into itself and gives itself layout params that
 * fill the parent's width and wrap the content height.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.view.littlescore

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.dynamic.cricket.R

class LittleScoreCardItemView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.little_score_card_item_view, this)
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }
}

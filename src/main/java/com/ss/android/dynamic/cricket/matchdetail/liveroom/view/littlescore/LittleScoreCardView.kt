/*
 * A ConstraintLayout that inflates the little score card layout into itself when built, and holds
 * one SafeMultiTypeAdapter that is created with the view and exposed to Java as a plain field.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.view.littlescore

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.dynamic.cricket.R

class LittleScoreCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.little_score_card_view, this)
    }

    @JvmField
    val presenter = SafeMultiTypeAdapter()

}

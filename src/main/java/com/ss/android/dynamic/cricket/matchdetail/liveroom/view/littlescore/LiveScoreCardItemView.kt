/*
 * A fixed-height score card row that inflates the live score card item layout into itself. It then
 * sets layout params of full parent width and a height of 44 dp, converted to pixels by
 * ScreenUtils. setTextColors paints the name, r, b, 4s, 6s and sr text views in one color.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.view.littlescore

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.dynamic.cricket.R
import com.ss.android.uilib.blur.ScreenUtils

class LiveScoreCardItemView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        View.inflate(context, R.layout.live_score_card_item_view, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(context, 44).toInt())
    }

    /**
     * Each lookup uses !!, so if the inflated layout lacks any of the six ids, this throws a
     * NullPointerException, and views later in the order stay uncolored.
     */
    fun setTextColors(color: Int) {
        val resPersonName = findViewById<TextView>(R.id.tv_score_card_name)!!
        resPersonName.setTextColor(color)
        val tvR = findViewById<TextView>(R.id.tv_score_card_r)!!
        tvR.setTextColor(color)
        val tb = findViewById<TextView>(R.id.tv_score_card_b)!!
        tb.setTextColor(color)
        val tv4s = findViewById<TextView>(R.id.tv_score_card_4s)!!
        tv4s.setTextColor(color)
        val tv6s = findViewById<TextView>(R.id.tv_score_card_6s)!!
        tv6s.setTextColor(color)
        val tvSR = findViewById<TextView>(R.id.tv_score_card_sr)!!
        tvSR.setTextColor(color)
    }

    companion object
}

/*
 * Container for the view-all-history entry, inflated from a fixed layout; applyTrendHintStyle
 * restyles the hint row only while the stored trend flag is on.
 */
package com.ss.android.buzz.search.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.uilib.blur.ScreenUtils

class BuzzViewAllHistoryView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        ConstraintLayout.inflate(context, R.layout.ip, this)
    }

    // 趋势实验开启时调整搜索提示的背景和边距
    fun applyTrendHintStyle(){
        // When the flag is off nothing changes, so the layout's own background and margins remain.
        if (BuzzSPModel.heloTrendAbTestEnable.value ){
            val textView = findViewById<TextView>(R.id.tv_search_hint)
            // The copy keeps only the width and height of the current params; the margins come
            // from setMargins below.
            val params = LinearLayout.LayoutParams(textView!!.layoutParams)
            findViewById<LinearLayout>(R.id.ll_search_hint)!!
                .setBackgroundResource(R.drawable.gf)
            // Margins are 12 dp on the left, 9 dp on the top and bottom, and 0 on the right, each
            // truncated to whole pixels by toInt.
            context?.let { ctx ->
                params.setMargins(
                    ScreenUtils.dpToPx(ctx,12.0f).toInt(),
                    ScreenUtils.dpToPx(ctx,9.0f).toInt(),
                    0,
                    ScreenUtils.dpToPx(ctx,9.0f).toInt()
                )
            }
            // Assigning new params triggers a relayout that applies the margins.
            findViewById<TextView>(R.id.tv_search_hint)!!.layoutParams = params
        }
    }
}

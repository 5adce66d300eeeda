/*
 * Row view for mention users that inflates its layout into itself on construction and sets its own
 * size to full width by 80 dp.
 */
package com.ss.android.buzz.repost.metion.model

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.uilib.blur.ScreenUtils
import kotlin.math.roundToInt

class BuzzMentionUserView(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.g0, this)
        val height = ScreenUtils.dpToPx(context!!, 80f)
        // The 80 dp value is rounded to whole pixels for the layout params.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, height.roundToInt())
    }
}

/*
 * A profile entry row that inflates its layout into itself and sizes itself to full width and 80dp
 * high. It shows a description line only when there is text for it.
 */
package com.ss.android.buzz.profile.header.visits.binder

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.uilib.blur.ScreenUtils
import kotlinx.android.synthetic.main.hs.view.*
import kotlin.math.roundToInt

class BuzzRecentVisitEntryView constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.hs, this)

        // Full width, 80dp high
        val height = ScreenUtils.dpToPx(context!!, 80F).roundToInt()
        layoutParams = ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, height)
    }

    fun setDescription(str: String?) {
        // Null or empty text hides the description with GONE, so the row leaves no blank gap.
        if (str.isNullOrEmpty()) {
            description.visibility = View.GONE
        } else {
            description.apply {
                visibility = View.VISIBLE
                setText(str)
            }
        }
    }
}

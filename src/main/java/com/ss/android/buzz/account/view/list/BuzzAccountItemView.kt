/*
 * One full-width, 48 dp-tall row in the account list, inflated from its layout; bindItem fills the
 * detail text from a SharePlatform's login state.
 */
package com.ss.android.buzz.account.view.list

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.coremodel.SharePlatform
import com.ss.android.uilib.blur.ScreenUtils
import kotlin.math.roundToInt

class BuzzAccountItemView(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.b4, this)
        // Throws if context is null; the converted size is rounded, so 131.5 px becomes 132.
        val height = ScreenUtils.dpToPx(context!!, 48F).roundToInt();
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, height)
    }

    fun bindItem(item: SharePlatform) {
        val detail = findViewById<TextView>(R.id.detail)!!
        // A logged-in platform shows its nickname; any other value shows the hb string.
        when (item.loggedIn) {
            true -> detail.text = item.nickname
            else -> detail.text = context.getString(R.string.hb)
        }
    }
}

/*
 * Inflates a contact-search row and, when it is created, sets the row's dot visibility and
 * description style from two stored BuzzSPModel flags.
 */
package com.ss.android.buzz.search.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.uilib.base.SSImageView

class BuzzSearchContactView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        ConstraintLayout.inflate(context, R.layout.i9, this)
        // The dot shows only while searchInContactDotHasShow is false; setContactDotVisible can
        // change it later.
        setContactDotVisible(!BuzzSPModel.searchInContactDotHasShow.value)
        if (BuzzSPModel.heloTrendAbTestEnable.value) {
            // When the flag is on, the text becomes bold, black and 14 scaled pixels; otherwise
            // the layout's styling stays.
            findViewById<TextView>(R.id.tv_desc)!!.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            findViewById<TextView>(R.id.tv_desc)!!.setTextColor(Color.BLACK)
            findViewById<TextView>(R.id.tv_desc)!!.setTextSize(14.0f)
        }
    }

    fun setContactDotVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden dot also gives up its space.
        findViewById<SSImageView>(R.id.find_contact_dot)!!.visibility = if (visible) View.VISIBLE else View.GONE
    }
}

/*
 * Linear container whose only job is to inflate a fixed layout into itself when it is constructed.
 */
package com.ss.android.buzz.search.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R

class BuzzSearchInviterView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    init {
        // inflate is the static View.inflate, so the layout is attached to this LinearLayout
        // despite the ConstraintLayout qualifier.
        ConstraintLayout.inflate(context, R.layout.ik, this)
    }
}

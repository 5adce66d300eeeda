/*
 * A ConstraintLayout that inflates its fixed guide layout into itself while it is constructed.
 */
package com.ss.android.buzz.audiocomment

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R

class TapGuideView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        // Passing this as the root attaches the inflated views directly as children.
        ConstraintLayout.inflate(context, R.layout.pp, this)
    }
}

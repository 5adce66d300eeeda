/*
 * A ConstraintLayout that only inflates its fixed layout into itself at construction and adds no
 * behavior.
 */
package com.ss.android.buzz.profile.header

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R

class BuzzProfileInfluenceInfoView@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.he, this)
    }
}

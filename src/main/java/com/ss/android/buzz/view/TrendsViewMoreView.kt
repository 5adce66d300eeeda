/*
 * Inflates its layout into itself and centers the inflated content, with no other behavior.
 */
package com.ss.android.buzz.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import app.buzz.share.lite.R

class TrendsViewMoreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        View.inflate(context, R.layout.kg, this)
        gravity = Gravity.CENTER
    }
}

/*
 * Inflates a fixed layout into itself and adds no behavior; it is built only with context,
 * attributes and a default style.
 */
package com.ss.android.buzz.feed.component.other

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R

class SuperTopicStatusView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {}

    init {
        LayoutInflater.from(context).inflate(R.layout.th, this)
    }
}

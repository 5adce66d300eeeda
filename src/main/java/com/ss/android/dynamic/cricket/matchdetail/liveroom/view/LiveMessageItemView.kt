/*
 * Row view for a live message, built from live_message_item_view.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.dynamic.cricket.R

class LiveMessageItemView constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.live_message_item_view, this)
        // Set in init, so every row spans the parent's width and wraps its content height even
        // before a parent gives it layout params.
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
    }
}

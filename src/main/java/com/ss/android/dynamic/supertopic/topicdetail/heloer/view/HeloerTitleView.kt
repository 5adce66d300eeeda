/*
 * Inflates a title bar and connects its back view to an action supplied by the caller. Each tap
 * passes through a ThrottledClickListener subclass, built with the double-tap timeout as its
 * interval, before the action runs.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.uilib.ThrottledClickListener
import kotlinx.android.synthetic.main.on.view.back

class HeloerTitleView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        inflate(context, R.layout.on, this)
    }

    fun setOnBackClickListener(doAction: () -> Unit) {
        back.setOnClickListener(
            BackClickListener(
                ThrottledClickListener.DOUBLE_TAP_TIMEOUT,
                ThrottledClickListener.DOUBLE_TAP_TIMEOUT,
                doAction
            )
        )
    }

    private class BackClickListener(
        private val timeout: Long,
        interval: Long,
        private val doAction: () -> Unit
    ) : ThrottledClickListener(interval) {
        override fun onThrottledClick(v: View?) {
            // When the view is null, the action is skipped.
            if (v != null) {
                doAction.invoke()
            }
        }
    }
}

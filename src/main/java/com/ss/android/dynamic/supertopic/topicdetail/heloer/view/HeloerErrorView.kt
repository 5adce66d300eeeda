/*
 * Shows an error layout sized to fill its parent and forwards clicks on its retry_text view to a
 * retry action supplied by the caller.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import kotlinx.android.synthetic.main.oi.view.retry_text

class HeloerErrorView(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.oi, this)
        // These params are set on the view itself, so a parent that adds it without params of its
        // own makes it match both its width and its height.
        layoutParams =
            LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun setRetryMethod(retry: () -> Unit) {
        retry_text.setOnClickListener(ErrorRetryClickListener(retry))
    }

    private class ErrorRetryClickListener(val retry: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View?) {
            retry.invoke()
        }
    }
}

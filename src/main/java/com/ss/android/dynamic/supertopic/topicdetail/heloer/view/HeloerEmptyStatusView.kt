/*
 * Inflates an empty-state layout into itself and lets a caller attach a retry action to its
 * retry_text view, which runs that action on each click the listener receives.
 */
package com.ss.android.dynamic.supertopic.topicdetail.heloer.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import kotlinx.android.synthetic.main.oh.view.retry_text

class HeloerEmptyStatusView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflate(context, R.layout.oh, this)
    }

    /**
     * Replaces any earlier listener on retry_text, so only the most recent retry action runs.
     */
    fun setRetryMethod(retry: () -> Unit) {
        retry_text.setOnClickListener(EmptyRetryClickListener(retry))
    }

    private class EmptyRetryClickListener(val retry: () -> Unit) : View.OnClickListener {
        override fun onClick(view: View?) {
            retry.invoke()
        }
    }
    
}

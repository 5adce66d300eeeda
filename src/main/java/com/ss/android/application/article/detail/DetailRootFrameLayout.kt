/*
 * Hands every touch that reaches the layout to a TouchClickDetector, and its result decides
 * whether the touch is taken from the children. setOnInterceptClickListener sets the detector's
 * tap callback.
 */
package com.ss.android.application.article.detail

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.ss.android.uilib.TouchClickDetector

class DetailRootFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    private val helper: TouchClickDetector
            by lazy { TouchClickDetector(context) }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The detector is created lazily here, on the first touch, unless a listener was set
        // before.
        return helper.onTouch(this, ev)
    }

    fun setOnInterceptClickListener(listener: TouchClickDetector.OnTapCallback) {
        helper.listener = listener
    }
}

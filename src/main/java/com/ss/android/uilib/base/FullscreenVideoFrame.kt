/*
 * A frame that turns the back key into a hide request while a listener is set.
 */
package com.ss.android.uilib.base

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.FrameLayout

/** Holds a page's full-screen video; back while it shows asks the listener to hide it. */
class FullscreenVideoFrame @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    interface OnHideListener {
        fun onHide()
    }

    private var listener: OnHideListener? = null

    fun setListener(listener: OnHideListener?) {
        this.listener = listener
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the key-up is consumed, and only while a listener is set; the key-down and every
        // other key go to the normal dispatch.
        if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP && listener != null) {
            listener?.onHide()
            return true
        }
        return super.dispatchKeyEvent(event)
    }
}

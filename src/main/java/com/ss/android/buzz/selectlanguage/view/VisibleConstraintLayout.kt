/*
 * Tracks whether this layout is at least half visible vertically and fully visible horizontally on
 * screen, and runs a callback whenever that state changes. The check runs on each scroll event of
 * the view tree. The layout subscribes while attached to a window and unsubscribes on detach. The
 * last result is kept, so the callback fires only on a change, in either direction.
 */
package com.ss.android.buzz.selectlanguage.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout

class VisibleConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private var fullyVisible: Boolean = false
    private var onCompleteVisibleListener: (() -> Unit)? = null

    /**
     * 防止对一个View添加多个ScrollChangedListener
     */
    private var listenerRegistered = false

    private val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        val isVisible = if (visibility != View.VISIBLE || parent == null || !isShown) {
            false
        } else {
            val rect = Rect()
            if (getGlobalVisibleRect(rect))
                // Example: for a view 300 wide and 200 high, a visible rect of 300 by 100 passes,
                // while 300 by 99 or 299 by 200 fails.
                rect.height() >= height / 2 && rect.width() >= width
            else
                false
        }
        if (fullyVisible != isVisible) {
            fullyVisible = isVisible
            onCompleteVisibleListener?.invoke()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!listenerRegistered) {
            listenerRegistered = true
            viewTreeObserver.addOnScrollChangedListener(scrollListener)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (listenerRegistered) {
            listenerRegistered = false
            viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        }
    }

    /**
     * Replaces any earlier callback, since only one is held.
     */
    fun setOnCompleteVisibleListener(action: () -> Unit) {
        onCompleteVisibleListener = action
    }
}

/*
 * Reports the soft keyboard closing to an OnImeEventListener by catching the back key before the
 * input method gets it. It tracks a back press from down to up and then posts onHidden through a
 * WeakMessageHandler. Size changes are checked against the same height thresholds as in
 * ImeConstraintLayout. Listener calls go through the handler, so they run after the current event
 * has finished.
 */
package com.ss.android.application.article.comment

import android.content.Context
import android.os.Message
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.WindowManager
import android.widget.LinearLayout
import com.ss.android.framework.handler.WeakMessageHandler
import com.ss.android.utils.kit.LogConfig

/***
 * Linear layout which detect the resizes of parent window.
 * And notify the client
 */
open class ImeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
        LinearLayout(context, attrs, defStyle), WeakMessageHandler.MessageListener {

    private val tag = ImeLinearLayout::class.java.simpleName

    interface OnImeEventListener {
        fun onHidden()
    }

    /**
     * The handler is built with this view as its MessageListener; posted callbacks run later, not
     * inside the key or size dispatch.
     */
    private val messageHandler = WeakMessageHandler(this)

    var onImeEventListener: OnImeEventListener? = null

    /**
     * Measures the default display, not this view or its window, and is read again on every
     * access.
     */
    private val windowHeight: Int
        get() {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val disp = wm.defaultDisplay
            return disp.height
        }

    /*
     * these codes judge if the softkeyboard is shown or hidden.
     */
    override fun dispatchKeyEventPreIme(event: KeyEvent): Boolean {
        if (isInEditMode) {
            return false
        }
        if (LogConfig.isLoggable()) {
        }
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            val state = keyDispatcherState
            if (state != null) {
                // Tracking starts only on the first down; repeats and other events fall through,
                // and consuming the down lets isTracking match the later up.
                if (event.action == KeyEvent.ACTION_DOWN && event.repeatCount == 0) {
                    state.startTracking(event, this)
                    return true
                } else if (event.action == KeyEvent.ACTION_UP && !event.isCanceled && state.isTracking(event)) {
                    messageHandler.post {
                        onImeEventListener?.apply { onHidden() }
                    }
                    return true
                }
            }
        }
        // Other keys, back events when there is no dispatcher state, and back events not matched
        // above get the default handling.
        return super.dispatchKeyEventPreIme(event)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (isInEditMode) {
            return
        }
        if (onImeEventListener == null) {
            return
        }
        messageHandler.post {
            // A drop of more than 100 px, e.g. oldh 1800 and h 1000, is treated as the view
            // shrinking.
            if (oldh - h > 100) {
                onImeEventListener?.apply {
                }
            }
            if (oldh != 0 && windowHeight - h < 150) {
                onImeEventListener?.apply {
                }
            }
        }
    }

    final override fun onMessage(msg: Message) {
    }
}

/*
 * Watches its own size changes and, when a listener is set and it is not in the layout editor,
 * posts a check to its message queue that compares the new height with the old height and with the
 * default display's height.
 */
package com.ss.android.application.article.comment

import android.content.Context
import android.util.AttributeSet
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout

class ImeConstraintLayout(context: Context, attrs: AttributeSet?, defStyle: Int) :
        ConstraintLayout(context, attrs, defStyle) {

    interface OnImeEventListener

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (isInEditMode) {
            return
        }
        if (onImeEventListener == null) {
            return
        }
        post {
            if (oldh - h > 100) {
                onImeEventListener?.apply {
                }
            }
            // oldh != 0 skips the first layout, when there is no previous height; the second test
            // holds when the view is within 150 px of the display height, e.g. display 1920 and h
            // 1800 gives 120.
            if (oldh != 0 && windowHeight - h < 150) {
                onImeEventListener?.apply {
                }
            }
        }
    }

    private val windowHeight: Int get() {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val disp = wm.defaultDisplay
        return disp.height
    }

    var onImeEventListener: OnImeEventListener? = null
}

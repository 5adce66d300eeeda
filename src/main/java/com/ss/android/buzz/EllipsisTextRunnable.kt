/*
 * Shrinks the text view's text to 8sp once its first layout line is ellipsized; does nothing while
 * no layout exists.
 */
package com.ss.android.buzz

import android.util.TypedValue
import com.ss.android.uilib.base.SSTextView

class EllipsisTextRunnable(
        private val textView: SSTextView
) : Runnable {
    override fun run() {
        if (textView.layout != null && textView.layout.getEllipsisCount(0) > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8.0f)
        }
    }
}

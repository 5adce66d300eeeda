/*
 * Touch listener that never consumes events, so the view's own click handling still runs.
 */
package com.ss.android.buzz.pushsetting.view

import android.view.MotionEvent
import android.view.View

object NoOpTouchListener : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}

/*
 * Classifies touches on a media view by action. ACTION_DOWN records the start point, ACTION_MOVE
 * reports offsets once the finger passes the touch slop, and ACTION_UP reports the lift and counts
 * taps. A first tap is reported only after the double-tap timeout passes with no further tap,
 * through a posted Runnable. Later taps within the timeout report at once, as a double or a multi
 * click.
 */
package com.ss.ttvideoframework.api

import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

/**
 * Turns the media view's touches into clicks: one tap, a double tap, more taps in a row (each
 * within the double-tap timeout of the last), moves by how far the finger went, and the finger's
 * lift.
 */
class TouchEventListener(private val callback: OnTouchCallback) : View.OnTouchListener {
    var targetView: View? = null
    private var clickCount = 0
    private var lastUpTime = 0L
    private var downX = 0f
    private var downY = 0f
    private var moved = false
    /**
     * Runs once the timeout has passed: it reports a single click only while the count is still 1,
     * then resets the count.
     */
    private val singleClick = Runnable {
        if (clickCount == 1) lastEvent?.let { callback.onSingleClick(it) }
        clickCount = 0
    }
    private var lastEvent: MotionEvent? = null

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val timeout = ViewConfiguration.getDoubleTapTimeout().toLong()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                moved = false
            }
            MotionEvent.ACTION_MOVE -> {
                val slop = ViewConfiguration.get(v.context).scaledTouchSlop
                // Once moved is set, every later move reports, even back inside the slop.
                if (moved || Math.abs(event.x - downX) > slop || Math.abs(event.y - downY) > slop) {
                    moved = true
                    callback.onMove(event.x - downX, event.y - downY)
                }
            }
            MotionEvent.ACTION_UP -> {
                callback.onUp(event)
                if (!moved) {
                    // Example with a 300 ms timeout: ups 100 ms apart give counts 1, 2, 3; an up
                    // 400 ms later restarts at 1.
                    clickCount = if (event.eventTime - lastUpTime <= timeout) clickCount + 1 else 1
                    lastUpTime = event.eventTime
                    lastEvent = MotionEvent.obtain(event)
                    // Drops any pending single click, so a quick second tap is not also reported
                    // as one.
                    v.removeCallbacks(singleClick)
                    when (clickCount) {
                        1 -> v.postDelayed(singleClick, timeout)
                        2 -> callback.onDoubleClick(event)
                        else -> callback.onMultiClick(event, clickCount)
                    }
                }
            }
        }
        // Consumes every event so the view keeps getting the whole gesture.
        return true
    }

    interface OnTouchCallback {
        fun onSingleClick(it: MotionEvent)
        fun onDoubleClick(it: MotionEvent)
        fun onUp(it: MotionEvent)
        fun onMove(x: Float, y: Float)
        fun onMultiClick(it: MotionEvent, clickCount: Int)
    }
}

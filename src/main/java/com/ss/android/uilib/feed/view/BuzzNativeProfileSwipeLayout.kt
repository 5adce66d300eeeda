package com.ss.android.uilib.feed.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.ss.android.uilib.feed.SwipeRefreshLayoutCustom

/**
 * Does not intercept moves that are mostly horizontal or drift too far sideways from the down point.
 */
open class BuzzNativeProfileSwipeLayout @JvmOverloads constructor(context: Context,
                                                                  attrs: AttributeSet? = null,
                                                                  defStyleAttr: Int = 0) : SwipeRefreshLayoutCustom(context, attrs) {
    var mLastX = 0f
    var mLastY = 0f
    private var mDownX = 0f
    private val touchSlop: Int

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    /**
     * mLastX and mLastY update here and on ACTION_DOWN in onInterceptTouchEvent, so the deltas there
     * are measured from the down point or the last event this layout handled itself.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        mLastX = ev.x
        mLastY = ev.y
        return super.onTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.x
                mLastX = x
                mLastY = y
            }
            MotionEvent.ACTION_MOVE -> {
                val deltaX = x - mLastX
                val deltaY = y - mLastY
                val absDistanceX = Math.abs(ev.x - mDownX)
                // Once the finger has drifted more than touchSlop + 60px sideways from the down
                // point, this layout never intercepts.
                if (absDistanceX > touchSlop + 60) {
                    return false
                } else if (Math.abs(deltaX) < Math.abs(deltaY)) {
                    return super.onInterceptTouchEvent(ev)
                } else {
                    return false
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}

/*
 * RecyclerView that declines horizontal swipes unless it can scroll both left and right, so they
 * are left for a parent. Touch-down positions are stored from both the intercept and the touch
 * callbacks, and each move or up compares the current offset against them. A horizontal-dominant
 * move returns false without calling super whenever either direction is blocked.
 */
package com.ss.android.buzz.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 无法同时向左右滚动时，横向滑动不被消费。
 */
class ScrollExitRecyclerView:RecyclerView {

    var isHorizontalScrolling = false
    var downX = 0f
    var downY = 0f

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Horizontal when |dx| > |dy|: a down at (100,100) and a move to (130,110) gives 30 > 10, so
     * true; equal offsets or a null event give false.
     */
    private fun isHorizontalSwipe(event: MotionEvent?): Boolean {
        return event?.run {
            val dx = abs(x - downX)
            val dy = abs(y - downY)
            dx > dy
        } ?: false
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Also recorded here because a child may consume the down, in which case onTouchEvent
        // would not see it.
        if (ev?.actionMasked == MotionEvent.ACTION_DOWN) {
            downX = ev.x
            downY = ev.y
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Lazy, so the scroll checks and super.onTouchEvent run only in branches that read the
        // value, and super is called at most once per event.
        val superTouched by lazy { if (!canScrollHorizontally(-1) || !canScrollHorizontally(1)) {
            false
        } else {
            super.onTouchEvent(event)
        } }

        // Compares the raw action, not actionMasked, so pointer-down and pointer-up events fall
        // into the else branch.
        return when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                super.onTouchEvent(event)
            }
            MotionEvent.ACTION_MOVE -> {
                // Set on every move, vertical ones included; the up branch reads it and then
                // clears it.
                isHorizontalScrolling = true
                if (isHorizontalSwipe(event)) {
                    // At either end of the list this returns false, and RecyclerView never
                    // processes the move.
                    superTouched
                } else {
                    super.onTouchEvent(event)
                }
            }
            MotionEvent.ACTION_UP -> {
                // An up after a move whose offset is mostly horizontal follows the same
                // end-of-list rule as the moves did.
                if (isHorizontalScrolling && isHorizontalSwipe(event)) {
                    isHorizontalScrolling = false
                    superTouched
                } else {
                    isHorizontalScrolling = false
                    super.onTouchEvent(event)
                }

            }
            else -> super.onTouchEvent(event)
        }
    }
}

/*
 * A RecyclerView that decides whether to take over a touch from its children using its own slop
 * and pointer tracking. A scroll starts only when the drag clearly runs along an axis this list
 * can scroll. Down and pointer-down record a pointer id and its rounded start point. Moves made
 * before dragging compare the offset from that point with touchSlop and the dominant axis, and
 * only then defer to RecyclerView's own intercept check. touchSlop is set in the constructor and
 * kept in step with setScrollingTouchSlop.
 */
package com.ss.android.uilib.pager2recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.R
import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class RecyclerPagerView : RecyclerView {

    /**
     * Pixels the tracked finger must travel on an axis before this view may intercept.
     */
    private var touchSlop = 0
    private var initialX = 0
    private var initialY = 0
    /**
     * Id of the pointer whose start point is stored; each pointer-down replaces it, so the newest
     * finger is followed.
     */
    private var pointerId = 0

    /**
     * Falls back to the library's recyclerViewStyle theme attribute.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(
        context, attrs, R.attr.recyclerViewStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        val configuration = ViewConfiguration.get(getContext())
        touchSlop = configuration.scaledTouchSlop
    }

    override fun setScrollingTouchSlop(slopConstant: Int) {
        super.setScrollingTouchSlop(slopConstant)
        val vc = ViewConfiguration.get(context)
        // Any other constant leaves touchSlop unchanged, while the base class still receives it.
        when (slopConstant) {
            TOUCH_SLOP_DEFAULT -> touchSlop = vc.scaledTouchSlop
            TOUCH_SLOP_PAGING -> touchSlop = vc.scaledPagingTouchSlop
        }
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val action = e.actionMasked
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                pointerId = e.getPointerId(0)
                // Adding 0.5 before truncating rounds non-negative coordinates to the nearest
                // pixel, e.g. 12.6 gives 13.
                initialX = (e.x + 0.5f).toInt()
                initialY = (e.y + 0.5f).toInt()
                return super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val actionIndex = e.actionIndex
                pointerId = e.getPointerId(actionIndex)
                initialX = (e.getX(actionIndex) + 0.5f).toInt()
                initialY = (e.getY(actionIndex) + 0.5f).toInt()
                return super.onInterceptTouchEvent(e)
            }
            MotionEvent.ACTION_MOVE -> {
                val index = e.findPointerIndex(pointerId)
                // The tracked pointer is not in this event, so there is no intercept.
                if (index < 0) {
                    return false
                }
                val x = (e.getX(index) + 0.5f).toInt()
                val y = (e.getY(index) + 0.5f).toInt()
                // Once dragging has begun, RecyclerView's own logic decides alone.
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    val dx = x - initialX
                    val dy = y - initialY
                    // Requires a layout manager; the !! throws if none is set.
                    val canScrollHorizontally = layoutManager!!.canScrollHorizontally()
                    val canScrollVertically = layoutManager!!.canScrollVertically()
                    // Example with touchSlop 8, dx 10, dy 20, where only horizontal scrolling is possible: 10 > 8 but
                    // 10 < 20, so there is no intercept and a mostly vertical move reaches the
                    // children. When both axes can scroll, passing the slop on either axis is
                    // enough.
                    val startScroll: Boolean =
                        (canScrollHorizontally && abs(dx) > touchSlop && (abs(dx) >= abs(dy) || canScrollVertically))
                                || (canScrollVertically && abs(dy) > touchSlop && (abs(dy) >= abs(
                            dx
                        )
                                || canScrollHorizontally))
                    // A true startScroll is still not enough on its own: RecyclerView's own check
                    // must also agree.
                    return startScroll && super.onInterceptTouchEvent(e)
                }
                return super.onInterceptTouchEvent(e)
            }
        }
        return super.onInterceptTouchEvent(e)
    }

}

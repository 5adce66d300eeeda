/*
 * Lets a RecyclerView nested in a scrolling parent keep the drags it can still scroll and hand the
 * others to the parent. On each dispatched event it toggles the parent's
 * requestDisallowInterceptTouchEvent. Down claims the gesture. Each move compares the finger's
 * offset from the down point with whether the list can still scroll that way. Up and cancel
 * release the gesture. lastX and lastY are shared between these steps and are only meaningful
 * after a down has set them.
 */
package com.ss.android.uilib.pager2recycler

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

/**
 * 根据滑动方向和能否继续滚动，决定是否允许父容器拦截触摸事件
 */
class RecyclerNestedView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * Finger position at the last down, up or cancel; ACTION_MOVE never updates them, so every
     * move's offset is measured from where the gesture started.
     */
    private var lastX = 0
    private var lastY = 0
    override fun dispatchTouchEvent(e: MotionEvent?): Boolean {
        if (e == null) {
            return super.dispatchTouchEvent(e)
        }
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = e.x.toInt()
                lastY = e.y.toInt()
                // Claims the gesture at once, so the parent cannot take it before the first move
                // is judged.
                setParentDisallowIntercept(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val x = e.x.toInt()
                val y = e.y.toInt()
                val offsetX = x - lastX
                val offsetY = y - lastY
                val absOffsetX = abs(offsetX)
                val absOffsetY = abs(offsetY)

                // Only a layout manager that scrolls horizontally is judged on x; every other case
                // falls through to the vertical branch.
                if (layoutManager?.canScrollHorizontally() == true) {

                    // canScrollHorizontally(-1) is true when content remains to the left, which a
                    // rightward finger would reveal; the names follow the finger, not the content.
                    val canScrollRight = canScrollHorizontally(-1)
                    val canScrollLeft = canScrollHorizontally(1)

                    // Example: a finger 30 px left of the down point gives offsetX -30; while
                    // items remain to the right the list keeps the drag, and at the end it lets
                    // the parent intercept. A zero offset counts as rightward.
                    if (offsetX < 0) {
                        //向左（画面向左，手指也向左)
                        if (canScrollLeft) {
                            setParentDisallowIntercept(true)
                        } else {
                            setParentDisallowIntercept(false)
                        }
                    } else {
                        // 向右
                        if (canScrollRight) {
                            setParentDisallowIntercept(true)
                        } else {
                            setParentDisallowIntercept(false)
                        }
                    }
                    // A mostly vertical move overrides the choice above and lets the parent
                    // intercept, e.g. offsetX 5 with offsetY 40.
                    if (absOffsetX < absOffsetY) {
                        setParentDisallowIntercept(false)
                    }

                } else {
                    val canScrollUp = canScrollVertically(-1)
                    val canScrollDown = canScrollVertically(1)

                    // A zero offset counts as downward, so it is judged by canScrollUp.
                    if (offsetY < 0) {
                        //向上
                        if (canScrollDown) {
                            setParentDisallowIntercept(true)
                        } else {
                            setParentDisallowIntercept(false)
                        }
                    } else {
                        // 向下
                        if (canScrollUp) {
                            setParentDisallowIntercept(true)
                        } else {
                            setParentDisallowIntercept(false)
                        }
                    }
                    if (absOffsetY < absOffsetX) {
                        setParentDisallowIntercept(false)
                    }
                }
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                // Hands interception back to the parent before the next gesture begins.
                setParentDisallowIntercept(false)
                lastX = e.x.toInt()
                lastY = e.y.toInt()
            }

        }

        return super.dispatchTouchEvent(e)
    }

    /**
     * Does nothing while the view has no parent.
     */
    private fun setParentDisallowIntercept(disAllow: Boolean) {
        parent?.requestDisallowInterceptTouchEvent(disAllow)
    }

}

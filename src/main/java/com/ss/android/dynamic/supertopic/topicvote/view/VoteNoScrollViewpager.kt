/*
 * Records where a touch starts. On each move it lets the parent intercept or forbids it, depending
 * on which axis the finger has travelled further along from that point. Every event still goes
 * through the pager's own dispatch.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.ss.android.uilib.viewpager.NoPreLoadViewPagerFixCrash

/**
 * @Description :根据滑动方向决定是否允许父容器拦截触摸事件
 */
class VoteNoScrollViewpager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : NoPreLoadViewPagerFixCrash(context, attrs) {
    var lastTouchX = 0
    var lastTouchY = 0
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (it.action) {
                MotionEvent.ACTION_MOVE -> {
                    val x1: Int = ev.x.toInt()
                    val y1: Int = ev.y.toInt()
                    // The last position is not updated on move, so distances are measured from the
                    // down point. For example, a down at (100,100) and a move to (130,180) gives
                    // 30 < 80, so the parent is blocked. A move to (200,120) gives 100 ≥ 20, so
                    // the parent may intercept. A tie also lets it intercept.
                    val xdis = x1 - lastTouchX
                    val ydis = y1 - lastTouchY
                    if (Math.abs(xdis) < Math.abs(ydis)) {
                        parent?.requestDisallowInterceptTouchEvent(true)
                    } else {
                        parent?.requestDisallowInterceptTouchEvent(false)
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    lastTouchX = ev.x.toInt()
                    lastTouchY = ev.y.toInt()
                }
                MotionEvent.ACTION_DOWN -> {
                    lastTouchX = ev.x.toInt()
                    lastTouchY = ev.y.toInt()
                    // The parent is blocked from the start of the gesture until the first move
                    // decides otherwise.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                else -> {
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}

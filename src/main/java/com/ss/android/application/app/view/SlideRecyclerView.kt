/*
 * Decides on each touch event whether the parent may intercept the gesture, then always passes the
 * event to the normal RecyclerView dispatch. A down event records the start point and blocks the
 * parent. On each move the offset from that start point is checked: a mostly vertical move frees
 * the parent. A horizontal move frees it only when the list rests at its first or last item and
 * the finger pulls further past that edge.
 */
package com.ss.android.application.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 处理横向RecyclerView与父容器的滑动冲突，通过判断滑动到了边界并且滑动方向适当拦截事件
 */
class SlideRecyclerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Start point of the current gesture, truncated to Int; every move offset is measured from
     * here, not from the previous move.
     */
    private var downX = 0
    private var downY = 0

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x.toInt()
                downY = ev.y.toInt()
                // Blocks interception from the first touch, so the parent cannot take the gesture
                // before a move shows its direction.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val disparityX = (ev.x - downX).toInt()
                val disparityY = (ev.y - downY).toInt()

                // Equal offsets count as horizontal: dx = 5, dy = 5 goes to the else branch.
                if (Math.abs(disparityX) < Math.abs(disparityY)) {
                    parent.requestDisallowInterceptTouchEvent(false)
                } else {
                    // When the layout manager or the adapter is missing, a horizontal move is
                    // handed to the parent.
                    if (layoutManager != null && adapter != null) {
                        if (layoutManager is LinearLayoutManager) {
                            val firstPos = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
                            val lastPos = (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()

                            // Example: the first item is fully shown and dx = 20 frees the parent,
                            // while dx = -20 keeps it blocked so the list scrolls. When every item
                            // fits, this branch is checked first, so a left move at the end stays
                            // with the list. When neither edge matches, nothing is called and the
                            // block set on down stays.
                            if (firstPos == 0) {
                                if (disparityX > 0) {
                                    parent.requestDisallowInterceptTouchEvent(false)
                                } else {
                                    parent.requestDisallowInterceptTouchEvent(true)
                                }
                            } else if (lastPos == adapter!!.itemCount - 1) {
                                if (disparityX < 0) {
                                    parent.requestDisallowInterceptTouchEvent(false)
                                } else {
                                    parent.requestDisallowInterceptTouchEvent(true)
                                }
                            }
                        } else {
                            // With any layout manager other than LinearLayoutManager, horizontal
                            // moves always go to the parent.
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    } else {
                        parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}

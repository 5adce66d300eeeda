/*
 * Pager that can turn paging off entirely and can leave drags to audio permission children. With
 * intercept type 2 it neither intercepts nor handles touches, so gestures stay with the child
 * views; any other type keeps the normal pager behaviour.
 */
package com.ss.android.buzz.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.ss.android.buzz.audio.widgets.recorder.permission.checker.AudioPermissionChecker
import com.ss.android.uilib.viewpager.ViewPagerFixed

class AudioViewPager: ViewPagerFixed {
    companion object {
        var TAG = AudioViewPager::class.java.simpleName
    }

    constructor(context: Context,  attrs: AttributeSet?): super(context, attrs) {
    }

    /** 2 while the page's item must keep its own swipes (an immersive ad in focus): no paging. */
    private var interceptType = 0

    fun setInterceptType(type: Int) {
        interceptType = type
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean =
        interceptType != 2 && super.onInterceptTouchEvent(ev)

    override fun onTouchEvent(ev: MotionEvent): Boolean = interceptType != 2 && super.onTouchEvent(ev)

    /**
     * Reporting that the child can scroll when its check passes stops the pager from taking over a
     * drag that starts on that child.
     */
    override fun canScroll(view: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        if (view is AudioPermissionChecker && view.check()) return true
        return super.canScroll(view, checkV, dx, x, y)
    }
}

/*
 * ViewPager that refuses touch events whenever it sits at either end of its pages, returning false
 * so the events go to its parent.
 */
package com.ss.android.buzz.search.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.ss.android.uilib.viewpager.ViewPagerFixed

class ScrollExitViewPager(
    context: Context,
    attrs: AttributeSet?
) : ViewPagerFixed(context, attrs) {

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Both directions must be scrollable: on the first page canScrollHorizontally(-1) is
        // false, so even a swipe toward the next page returns false there.
        return if (!canScrollHorizontally(-1) || !canScrollHorizontally(1)) {
            false
        } else {
            super.onTouchEvent(ev)
        }
    }
}

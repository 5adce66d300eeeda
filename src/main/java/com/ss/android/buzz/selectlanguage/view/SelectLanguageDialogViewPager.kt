/*
 * Measures to a fixed 82% of the screen width and at most 1.35 screen widths tall, and turns off
 * touch paging so the user cannot swipe between pages.
 */
package com.ss.android.buzz.selectlanguage.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.ss.android.uilib.base.SSViewPager
import com.ss.android.uilib.blur.ScreenUtils
import kotlin.math.roundToInt

class SelectLanguageDialogViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SSViewPager(context, attrs) {
    /**
     * Example: on a 1080 px wide screen the width is exactly 886 px and the height at most 1458
     * px, whatever the screen height.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is fixed to 82% of the screen width, height is at most 1.35 times the screen width.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                (ScreenUtils.getScreenWidth(context) * 0.82f).roundToInt(),
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                (ScreenUtils.getScreenWidth(context) * 1.35f).roundToInt(),
                MeasureSpec.AT_MOST
            )
        )
    }

    /**
     * Never intercepting leaves touches with the child pages, and onTouchEvent below consumes
     * events without calling super, so swipes that reach the pager itself move nothing.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Block swiping
        return false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Block swiping
        return true
    }
}

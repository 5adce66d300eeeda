/*
 * Wraps SSViewPager's intercept and touch handling so that an IllegalArgumentException thrown by
 * the superclass is caught and the method returns false instead of crashing. The shared
 * hasReportedCrash flag limits reporting to the first exception caught by either override, and the
 * two overrides report in different forms.
 */
package com.ss.android.uilib.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.ss.android.uilib.base.SSViewPager
import com.ss.android.uilib.base.layoutIdTrace
import com.ss.android.utils.ExceptionReporter

open class ViewPagerFixed(context: Context, attrs: AttributeSet?): SSViewPager(context, attrs) {
    // Stays true until the first caught crash has been reported.
    var hasReportedCrash = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            if (hasReportedCrash) {
                hasReportedCrash = false
                // The caught exception is attached as the cause, so the report keeps its stack
                // trace alongside the layoutIdTrace message.
                ExceptionReporter.report(RuntimeException(layoutIdTrace(resources),e))
            }
            false
        }
    }


    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            if (hasReportedCrash) {
                hasReportedCrash = false
                // Unlike the intercept path, this report has no cause, so only the layoutIdTrace
                // text is sent.
                ExceptionReporter.report(Exception(layoutIdTrace(resources)))
            }
            false
        }
    }
}

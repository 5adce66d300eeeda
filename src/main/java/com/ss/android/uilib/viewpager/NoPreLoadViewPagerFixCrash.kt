/*
 * Guards a NoPreLoadViewPager against IllegalArgumentException thrown by its own intercept or
 * touch handling, so the exception is swallowed rather than crashing the app. Both overrides share
 * hasReportedCrash, so only the first exception caught by either method is sent to
 * ExceptionReporter; every later one is dropped silently.
 */
package com.ss.android.uilib.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.ss.android.uilib.base.layoutIdTrace
import com.ss.android.utils.ExceptionReporter

open class NoPreLoadViewPagerFixCrash: NoPreLoadViewPager {
    // Stays true until the first caught crash has been reported.
    var hasReportedCrash = true

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            if (hasReportedCrash) {
                hasReportedCrash = false;
                // The reported Exception holds only the text from layoutIdTrace(resources) and has
                // no cause, so the stack trace of the caught exception is not attached.
                ExceptionReporter.report(Exception(layoutIdTrace(resources)))
            }
            // Returning false means the event is neither intercepted nor consumed, so the gesture
            // is treated as unhandled.
            false
        }

    }


    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onTouchEvent(ev)
        } catch (e: IllegalArgumentException) {
            if (hasReportedCrash) {
                hasReportedCrash = false
                ExceptionReporter.report(Exception(layoutIdTrace(resources)))
            }
            false
        }
    }
}

/*
 * Starts a programmatic dismiss by capturing the view and settling it one width to the right,
 * where the drag callback reports exit.
 */
package com.ss.android.uilib.base.page.slideback

import android.view.View

class CaptureRunnable(
    private val helper: FragmentSlideBackHelper,
    private val view: View
) : Runnable {

    override fun run() {
        helper.dragCallback.tryCaptureView(view, 0)
        helper.dragHelper?.smoothSlideViewTo(view, view.left + view.width, view.top)
        helper.postInvalidateOnAnimation()
    }
}

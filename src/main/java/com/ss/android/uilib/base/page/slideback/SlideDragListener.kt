package com.ss.android.uilib.base.page.slideback

import android.view.View

/**
 * Told by FragmentSlideBackHelper whether a view may be slid away, and when it has slid out.
 */
interface SlideDragListener {
    fun canSlide(slideView: View): Boolean

    fun onSlideExit(exitView: View)
}

package com.ss.android.buzz.base

import android.view.View

/**
 * A screen that slides up when it opens and slides down when it closes (transition type 3 of
 * BuzzAbsActivity).
 */
open class BuzzAbsSlideCloseActivity : BuzzAbsActivity(), SlideBackToggle {
    override fun getTransitionType(): Int = 3

    /** Off while a list inside is touched away from its start, so its swipes don't close the screen. */
    private var slideCloseEnabled = true

    fun setSlideCloseEnabled(enabled: Boolean) {
        slideCloseEnabled = enabled
    }

    fun isSlideCloseEnabled(): Boolean = slideCloseEnabled

    override fun setSwipeBackEnabled(enable: Boolean) = setSlideCloseEnabled(enable)

    /** The view that slides: the screen's content. */
    fun getSlideView(): View = findViewById<View>(android.R.id.content)!!

    /** Which way the screen slides to close. */
    open fun getSlideDirection(): Int = 0

    open fun onSlideStateChanged(state: Int) {
    }

    /** The screen was slid away: it closes. */
    open fun onPanelOpened(view: View?) {
        finish()
    }
}

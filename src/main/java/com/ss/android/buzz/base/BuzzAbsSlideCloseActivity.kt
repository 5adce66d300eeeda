package com.ss.android.buzz.base

/**
 * A screen that slides up when it opens and slides down when it closes (transition type 3 of
 * BuzzAbsActivity).
 */
open class BuzzAbsSlideCloseActivity : BuzzAbsActivity() {
    override fun getTransitionType(): Int = 3

    /** Off while a list inside is touched away from its start, so its swipes don't close the screen. */
    private var slideCloseEnabled = true

    fun setSlideCloseEnabled(enabled: Boolean) {
        slideCloseEnabled = enabled
    }

    fun isSlideCloseEnabled(): Boolean = slideCloseEnabled
}

package com.ss.android.buzz.base

/**
 * A screen that slides up when it opens and slides down when it closes (transition type 3 of
 * BuzzAbsActivity).
 */
open class BuzzAbsSlideCloseActivity : BuzzAbsActivity() {
    override fun getTransitionType(): Int = 3
}

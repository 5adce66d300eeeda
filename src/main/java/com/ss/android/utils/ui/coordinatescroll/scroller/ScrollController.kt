package com.ss.android.utils.ui.coordinatescroll.scroller

/**
 * Scrolls one view of a coordinated scroll: to its top, to its bottom, or by a distance (returns
 * how far it really moved).
 */
interface ScrollController {
    fun scrollToTop()

    fun scrollToBottom()

    fun scrollBy(distance: Int): Int
}

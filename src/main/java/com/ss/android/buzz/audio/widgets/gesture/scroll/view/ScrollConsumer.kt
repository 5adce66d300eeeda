package com.ss.android.buzz.audio.widgets.gesture.scroll.view

/**
 * A view that scrolls by itself: while consumeScroll() is true, a pager around it leaves the
 * gesture to it (BuzzNoPreLoadViewPagerFixCrash.canScroll).
 */
interface ScrollConsumer {
    fun consumeScroll(): Boolean
}

package com.ss.android.buzz.feed.ad.view

/**
 * An ad view of a feed list: the feed pauses its presenter while the page is hidden.
 */
interface IAdView {
    val presenter: Presenter?

    interface Presenter {
        fun onPause()
    }
}

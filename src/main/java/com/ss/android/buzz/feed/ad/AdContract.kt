package com.ss.android.buzz.feed.ad

/**
 * The feed's large ad cards: the presenter that knows the ad video's playback.
 */
interface AdContract {

    interface LargeAdPresenter {
        fun getCurrentPosition(): Long

        fun getDuration(): Long
    }
}

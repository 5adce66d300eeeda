package com.ss.android.buzz.feed.card.imagecard

import com.ss.android.buzz.feed.card.BuzzCardPresenterContract
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzActionBarPresenterSecondary
import com.ss.android.buzz.feed.card.imagecard.style.SingleImageCard
import com.ss.android.framework.statistic.event2.EventParams

/**
 * The image-text card (one picture with its text): a presenter that binds the head, action bar and
 * one of its two covers, and the card view that hosts them.
 */
interface ImageTextCardContract {

    interface ImageTextCardPresenter : BuzzCardPresenterContract.Presenter<SingleImageCard, BuzzActionBarPresenterSecondary> {
        /** The event params of the card's text (its rich spans' clicks carry them). */
        fun isInteractive(): EventParams

        /** Pauses the cover in use (the picture or the repost cover). */
        fun pauseMedia()

        /** Opens a topic link tapped in the card's tag row. */
        fun onTopicClick(url: String)
    }

    interface ImageTextCardView : BuzzCardPresenterContract.View<SingleImageCard, BuzzActionBarPresenterSecondary, ImageTextCardPresenter> {
        var viewVisibility: Int

        fun hideTagView(hidden: Boolean)
    }
}

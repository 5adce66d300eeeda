package com.ss.android.buzz.feed.card.imagepollcard

import com.ss.android.buzz.feed.card.BuzzCardPresenterContract
import com.ss.android.buzz.feed.card.imagepollcard.presenter.BuzzImagePollCardConfig
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel

/**
 * The image poll card (a poll whose options are pictures, or a repost with one): a presenter that
 * binds the head, content, action bar and one of its two poll covers, and the card view that hosts
 * them.
 */
interface BuzzImagePollCardContract {

    interface Presenter : BuzzCardPresenterContract.Presenter<TextPollCardModel, BuzzImagePollCardConfig> {
        /** Opens a topic link tapped in the card's tag row. */
        fun onTopicClick(url: String)
    }

    interface View : BuzzCardPresenterContract.View<TextPollCardModel, BuzzImagePollCardConfig, Presenter> {
        /** Shows the poll's vote count in the tag row. */
        fun setTagCount(voteCount: Int)
    }
}

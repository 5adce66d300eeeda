package com.ss.android.buzz.feed.card.textpollcard

import com.ss.android.buzz.feed.card.BuzzCardPresenterContract
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.buzz.feed.card.textpollcard.presenter.BuzzTextPollCardConfig

/**
 * The poll card (a text poll, or a repost with its poll): a presenter that binds the head, content,
 * action bar and one of its two poll covers, and the card view that hosts them.
 */
interface TextPollCardContract {

    interface Presenter : BuzzCardPresenterContract.Presenter<TextPollCardModel, BuzzTextPollCardConfig> {
        /** Pauses the poll cover in use. */
        fun onPause()

        /** Opens a topic link tapped in the card's tag row. */
        fun openUrl(url: String)
    }

    interface View : BuzzCardPresenterContract.View<TextPollCardModel, BuzzTextPollCardConfig, Presenter> {
        /** Shows the poll's vote count in the tag row. */
        fun setTagIndex(position: Int)
    }
}

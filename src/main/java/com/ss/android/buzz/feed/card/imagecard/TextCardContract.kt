package com.ss.android.buzz.feed.card.imagecard

import com.ss.android.buzz.feed.card.BuzzCardPresenterContract
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzActionBarPresenterTertiary
import com.ss.android.buzz.feed.card.imagecard.style.CoverImageCard

/**
 * The text card (a post's text with its link preview or reposted audio): a presenter that binds the
 * head, content, link preview, action bar and repost cover, and the card view that hosts them.
 */
interface TextCardContract {

    interface ImageCardPresenter : BuzzCardPresenterContract.Presenter<CoverImageCard, BuzzActionBarPresenterTertiary> {
        /** Opens a topic link tapped in the card's tag row. */
        fun onTopicClick(url: String)
    }

    interface ImageCardView : BuzzCardPresenterContract.View<CoverImageCard, BuzzActionBarPresenterTertiary, ImageCardPresenter>
}

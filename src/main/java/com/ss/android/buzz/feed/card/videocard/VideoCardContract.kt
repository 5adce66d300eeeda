package com.ss.android.buzz.feed.card.videocard

import com.ss.android.buzz.feed.card.BuzzCardPresenterContract
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardActionBar

/**
 * The video card: a presenter that binds the head, content, action bar and one of its two video
 * covers (the video or the repost), and the card view that hosts them.
 */
interface VideoCardContract {

    interface VideoCardPresenter : BuzzCardPresenterContract.Presenter<VideoCardModel, VideoCardActionBar> {
        /** Opens a topic link tapped in the card's tag row. */
        fun openTopic(url: String)
    }

    interface VideoCardView : BuzzCardPresenterContract.View<VideoCardModel, VideoCardActionBar, VideoCardPresenter> {
        fun hideTagView(hide: Boolean)

        fun setViewVisibility(visibility: Int)
    }
}

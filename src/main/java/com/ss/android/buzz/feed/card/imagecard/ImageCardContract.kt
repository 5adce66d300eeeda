package com.ss.android.buzz.feed.card.imagecard

import com.ss.android.buzz.feed.card.BuzzCardPresenterContract
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzShareActionBarPresenter
import com.ss.android.buzz.feed.card.imagecard.style.GalleryImageCard

/**
 * The gallery (image) card: a presenter that binds the head, content, action bar and one of its two
 * covers, and the card view that hosts them.
 */
interface ImageCardContract {

    interface IImageCardPresenter : BuzzCardPresenterContract.Presenter<GalleryImageCard, BuzzShareActionBarPresenter> {
        /** Pauses the cover in use (the gallery or the repost cover). */
        fun pauseMedia()

        /** Opens a topic link tapped in the card's tag row. */
        fun onTopicClick(url: String)
    }

    interface IImageCardView : BuzzCardPresenterContract.View<GalleryImageCard, BuzzShareActionBarPresenter, IImageCardPresenter> {
        fun hideTagView(hide: Boolean)

        fun setViewVisibility(visible: Int)
    }
}

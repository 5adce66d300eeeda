package com.ss.android.buzz.feed.card

import android.view.MotionEvent
import com.ss.android.buzz.PresenterView
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.head.BuzzHeadContract
import com.ss.android.buzz.feed.component.observer.Observable
import com.ss.android.buzz.feed.data.ICardState

/**
 * A feed card's presenter and view, as BuzzBaseCardPresenter and BuzzBaseCardViewHolder drive
 * them: the holder forwards the list's attach, detach and recycle to the presenter, which binds the
 * data into the view and gates its touches by the card's state.
 */
interface BuzzCardPresenterContract {

    interface Presenter<D, Config> : Observable<ComponentEvent> {
        val config: Config

        /** Enables the view once its data is bound. */
        fun bind()

        fun bindData(data: D)

        fun bindDataPayload(data: D, payload: Any?)

        fun onCardResumed()

        fun onCardPaused()

        fun onDetach()

        fun onReady()

        fun release()

        fun openDetail()

        fun onTouchUp(event: MotionEvent?): Boolean

        fun shouldInterceptTouch(event: MotionEvent?): Boolean

        /** Attaches the feed's audio comment panel to this card; a card without audio has none. */
        fun attachAudioPanel() {}
    }

    interface View<D, Config, P> : PresenterView<P> {
        fun setViewEnabled(enabled: Boolean)

        fun bindCardState(state: ICardState)

        fun refreshView(data: D)

        fun bindDataPayload(data: D, payload: Any?)

        /** The card's user head, or null for a card without one. */
        val headerView: BuzzHeadContract.HeadView?
    }
}

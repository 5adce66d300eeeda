/*
 * Ties a feed view holder's attach, detach, recycle and bind callbacks to its card presenter. A
 * subclass must assign presenter before any callback runs. Each bind method pushes data first,
 * then calls bind() to enable the view and register lifecycle observation.
 */
package com.ss.android.buzz.feed.card

import android.view.View
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.data.ArticleCardData
import com.ss.android.buzz.util.RequestStateCallback

abstract class BuzzBaseCardViewHolder<Data : ArticleCardData, IPresenter : BuzzCardPresenterContract.Presenter<Data, Config>, Config : BuzzCardConfig>(
    itemView: View,
    protected open val dataHelper: FeedAnalyseLogger? = null,
    protected open val analyser: AnalyseEvent? = null
) : FeedViewHolder<Data>(itemView) {

    protected lateinit var presenter: IPresenter

    override fun onAttach() {
        presenter.onReady()
        presenter.onCardResumed()
        (itemView as? RequestStateCallback)?.onRequestError()
    }

    final override fun onDetach() {
        presenter.onCardPaused()
        (itemView as? RequestStateCallback)?.onRequestStart()
    }

    final override fun onRecycle() {
        // release() runs before onDetach(), so observers are cleared and lifecycle observation is
        // removed first.
        presenter.release()
        presenter.onDetach()
        (itemView as? RequestStateCallback)?.onRequestEnd()
    }

    final override fun bind(data: Data) {
        presenter.apply {
            bindData(data)
            bind()
        }
    }

    fun bindWithPayload(data: Data, payload: Any?) {
        presenter.apply {
            bindDataPayload(data, payload)
            bind()
        }
    }
}

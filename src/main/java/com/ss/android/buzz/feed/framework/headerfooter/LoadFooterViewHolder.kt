/*
 * Maps each footer load state onto one call on a FeedStatusController, whose container view is the
 * view this holder is built on.
 */
package com.ss.android.buzz.feed.framework.headerfooter

import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.uilib.feed.status.FeedStatusController

class LoadFooterViewHolder(val listFooter: FeedStatusController) :
    FeedViewHolder<LoadFooterModel>(listFooter.container) {

    override fun bind(data: LoadFooterModel) {
        // Covers all six states, and each makes exactly one controller call. ERROR and NORMAL pass
        // footerText, which may be null, and HIDE resets the controller.
        when (data.loadState) {
            LoadFooterModel.LoadState.NOMORE -> listFooter.showNoMore()
            LoadFooterModel.LoadState.MORE -> listFooter.showMore()
            LoadFooterModel.LoadState.ERROR -> {
                listFooter.showError(data.footerText)
            }
            LoadFooterModel.LoadState.NORMAL -> {
                listFooter.showLoadingText(data.footerText)
            }
            LoadFooterModel.LoadState.HIDE -> {
                listFooter.reset()
            }
            LoadFooterModel.LoadState.LOADING -> listFooter.showAltView()
        }
    }

    override fun onAttach() {
    }

    override fun onDetach() {
    }

    override fun onRecycle() {
        super.onRecycle()
    }
}

/*
 * A footer row that loads the next page as a side effect of being bound.
 */
package com.ss.android.buzz.repost.core

import android.view.View
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.repost.model.RepostItem
import com.ss.android.uilib.base.CircularProgressView
import kotlinx.android.extensions.LayoutContainer

class LoadMoreViewHolder(itemView: View) : FeedViewHolder<RepostItem.LoadMoreItem>(itemView), LayoutContainer {
    override fun bind(data: RepostItem.LoadMoreItem) {
        containerView.findViewById<CircularProgressView>(R.id.loading)
                ?.start()
        // Every bind asks the presenter for another page, so a row that is bound again sends
        // another request.
        data.presenter.loadMore()
    }

    override fun onAttach() {

    }

    override fun onDetach() {

    }

    override val containerView: View
        get() = itemView
}

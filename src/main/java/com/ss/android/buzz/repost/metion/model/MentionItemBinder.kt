/*
 * Binds the FollowHeader item to a row from layout fy; clicking the row asks the presenter to open
 * search, passing the row view itself.
 */
package com.ss.android.buzz.repost.metion.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.repost.metion.presenter.MentionContract.MentionPresenter
import com.ss.android.uilib.ThrottledClickListener
import me.drakeet.multitype.ItemViewBinder

class MentionItemBinder(val presenter: MentionPresenter) : ItemViewBinder<MentionItem.FollowHeader, MentionItemHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): MentionItemHolder {
        return MentionItemHolder(inflater.inflate(R.layout.fy, parent, false))
    }

    /**
     * Each bind replaces any earlier listener, so a recycled row never keeps two.
     */
    override fun onBindViewHolder(holder: MentionItemHolder, data: MentionItem.FollowHeader) {
        // Clicks repeated within the default interval are ignored
        holder.root.setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                // The null check only gates the call; search is given holder.root, not the clicked
                // view.
                if (view != null) {
                    presenter.openSearch(holder.root)
                }
            }
        })
    }
}

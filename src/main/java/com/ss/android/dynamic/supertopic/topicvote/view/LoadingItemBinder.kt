/*
 * Inflates the loading row layout for VoteLoadingItem entries. Binding leaves the row unchanged
 * because it shows no per-item data.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import me.drakeet.multitype.ItemViewBinder

class LoadingItemBinder : ItemViewBinder<VoteLoadingItem, LoadingViewHolder>() {
    override fun onBindViewHolder(holder: LoadingViewHolder, item: VoteLoadingItem) {

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoadingViewHolder {
        return LoadingViewHolder(inflater.inflate(R.layout.u0, parent, false))
    }
}

/*
 * Binds VoteRetryItem entries to LoadMoreViewHolder rows inflated from R.layout.u1. The same
 * `more` callback goes to every holder it creates, so each bind of such a row calls it.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import me.drakeet.multitype.ItemViewBinder

class LoadMoreBinder(private val more: () -> Unit) :
    ItemViewBinder<VoteRetryItem, LoadMoreViewHolder>() {
    override fun onBindViewHolder(holder: LoadMoreViewHolder, data: VoteRetryItem) {
        holder.bind(data)
    }

    /**
     * The view is inflated with attachToRoot false, because RecyclerView attaches item views
     * itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): LoadMoreViewHolder =
        LoadMoreViewHolder(inflater.inflate(R.layout.u1, parent, false), more)
}

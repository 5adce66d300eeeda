/*
 * Binds VoteHeaderItem entries to static NoMoreViewHolder rows inflated from R.layout.u2. It takes
 * no callbacks, so the row is display-only.
 */
package com.ss.android.dynamic.supertopic.topicvote.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import me.drakeet.multitype.ItemViewBinder

class NoMoreBinder :
    ItemViewBinder<VoteHeaderItem, NoMoreViewHolder>() {
    override fun onBindViewHolder(holder: NoMoreViewHolder, data: VoteHeaderItem) {
        holder.bind(data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): NoMoreViewHolder =
        NoMoreViewHolder(inflater.inflate(R.layout.u2, parent, false))
}

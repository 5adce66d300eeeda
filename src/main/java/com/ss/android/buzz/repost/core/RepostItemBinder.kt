/*
 * Binds RepostItem.RepostContent entries to RepostViewHolder. The binder keeps the event
 * parameters and the isOwner check it receives when constructed. It passes that same pair into
 * every holder it creates, along with the hv layout inflated without attaching it.
 */
package com.ss.android.buzz.repost.core

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.repost.model.RepostItem
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.ItemViewBinder

class RepostItemBinder(val eventParamHelper: EventParams,
    val isOwner: (Long) -> Boolean) : ItemViewBinder<RepostItem.RepostContent, RepostViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RepostViewHolder {
        return RepostViewHolder(
            eventParamHelper,
            inflater.inflate(R.layout.hv, parent, false),
            isOwner)
    }

    override fun onBindViewHolder(holder: RepostViewHolder, item: RepostItem.RepostContent) {
        holder.bind(item)
    }
}

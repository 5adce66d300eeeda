package com.ss.android.buzz.feed.card.supertopic

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.framework.statistic.event2.EventParams

class NativeProfileGroupsSuperTopicBinder(private val eventParamHelper: EventParams) : AbstractFeedCardBinder() {

    /**
     * The casts assume this binder is registered only for NativeProfileGroupsSuperTopicModel rows;
     * any other holder or item type throws ClassCastException.
     */
    override fun bind(holder: FeedViewHolder<*>, item: FeedItem) {
        (holder as NativeProfileGroupsSuperTopicHolder).bindData(item as NativeProfileGroupsSuperTopicModel)
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): FeedViewHolder<*> {
        val itemView: NativeProfileGroupsSuperTopicView =
            inflater.inflate(R.layout.gb, parent, false) as NativeProfileGroupsSuperTopicView
        return NativeProfileGroupsSuperTopicHolder(itemView, eventParamHelper)
    }
}

/*
 * Creates and fills super-topic feed cards: createHolder inflates the card view and wraps it in a
 * holder, and bindData passes each model to that holder to draw.
 */
package com.ss.android.buzz.feed.card.supertopic

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import com.ss.android.framework.statistic.event2.EventParams

class NativeProfileGroupsSuperTopicBinder(private val eventParamHelper: EventParams) : AbstractFeedCardBinder<NativeProfileGroupsSuperTopicModel, NativeProfileGroupsSuperTopicHolder>() {

    override fun bindData(holder: NativeProfileGroupsSuperTopicHolder, data: NativeProfileGroupsSuperTopicModel) {
        holder.bind(data)
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): NativeProfileGroupsSuperTopicHolder {
        val itemView: NativeProfileGroupsSuperTopicView =
            inflater.inflate(R.layout.gb, parent, false) as NativeProfileGroupsSuperTopicView
        // Every holder gets this same eventParamHelper instance, so values one card puts into it
        // are seen by all cards from this binder.
        return NativeProfileGroupsSuperTopicHolder(itemView, eventParamHelper)
    }
}

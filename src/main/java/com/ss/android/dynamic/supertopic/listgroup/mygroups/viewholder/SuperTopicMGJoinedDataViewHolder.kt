/*
 * View holder for a joined topic row that keeps the EventParams it was created with. Its nested
 * JoinedClickListener extends ThrottledClickListener and handles taps by passing the row's topic,
 * event parameters and bound flag to onTopicClicked.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseViewHolder
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.TopicItem
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener

class SuperTopicMGJoinedDataViewHolder(itemView: View, val eventHelper: EventParams) :
    BaseViewHolder(itemView) {

    constructor(inflater: LayoutInflater, parent: ViewGroup, eventHelper: EventParams) :
            this(inflater.inflate(R.layout.tc, parent, false), eventHelper)

    /**
     * bound is forwarded as isRead, and interval is passed straight to ThrottledClickListener.
     */
    class JoinedClickListener(
        private val holder: SuperTopicMGJoinedDataViewHolder,
        private val item: TopicItem,
        private val params: EventParams,
        private val bound: Boolean,
        interval: Long
    ) :
        ThrottledClickListener(interval) {

        override fun onThrottledClick(v: View) {
            // A row with no topic ignores the click, so onTopicClicked is never called for it.
            val topic = item.topic ?: return
            holder.apply {
                // The new parameters are derived from the listener's params and tagged with this
                // holder's class name. The original params go in as eventParams and the derived
                // ones as params.
                val params = EventParams(
                    this@JoinedClickListener.params,
                    SuperTopicMGJoinedDataViewHolder::class.java.name,
                )

                onTopicClicked(
                    holder = holder,
                    eventParams = this@JoinedClickListener.params,
                    params = params,
                    topic = topic,
                    view = itemView.findViewById<View>(R.id.st_item_point)!!,
                    isRead = bound
                )
            }
        }
    }
}

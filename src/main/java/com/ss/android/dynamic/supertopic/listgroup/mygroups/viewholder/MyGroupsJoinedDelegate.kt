/*
 * Binds joined topic rows. createViewHolder hands the delegate's EventParams to each holder.
 * bindViewHolder fills the icon, point and title through bindTopicItem, then builds per-row event
 * parameters from the holder's EventParams. It then installs a click listener that carries those
 * parameters and bindTopicItem's result, and reports a show event.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.GroupListItemBinder
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.TopicItem
import com.ss.android.dynamic.supertopic.listgroup.mygroups.MyGroupsFragment
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

class MyGroupsJoinedDelegate(val eventHelper: EventParams) : GroupListItemBinder<Any, RecyclerView.ViewHolder>() {

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        return SuperTopicMGJoinedDataViewHolder(inflater, parent, eventHelper)
    }

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, item: Any?) {
        holder as SuperTopicMGJoinedDataViewHolder
        item as TopicItem

        // Each view lookup uses !!, so a layout without any of these ids fails with a
        // NullPointerException at bind time. The returned flag is later passed as isRead on click.
        val bound = bindTopicItem(
            holder = holder,
            icon = holder.itemView.findViewById<SSImageView>(R.id.st_item_icon)!!,
            point = holder.itemView.findViewById<View>(R.id.st_item_point)!!,
            title = holder.itemView.findViewById<SSTextView>(R.id.st_item_title)!!,
            topic = item.topic
        )

        val params = EventParams(
            holder.eventHelper,
            MyGroupsFragment::class.java.name
        ).apply {
            putLong("impr_id", item.timeMillis)
            // A row without a topic reports topic_id 0. impr_id comes from the item's timeMillis,
            // not from a server value.
            putLong("topic_id", item.topic?.id ?: 0)
            putString(
                "sub_category",
                item.source,
                false
            )
        }

        // A new listener is created on every bind, so a recycled holder always clicks through with
        // the current item and parameters. The interval of 1000 is passed to
        // ThrottledClickListener.
        holder.itemView.setOnClickListener(
            SuperTopicMGJoinedDataViewHolder.JoinedClickListener(
                holder, item, params, bound,
                interval = 1000
            )
        )

        // The show event is reported on every bind, so a row that scrolls away and is bound again
        // reports again.
        val showEvent = BuzzStatEvents.RecommendTopicListShowEvent(params)
        EventReporter.report(showEvent)
    }
}

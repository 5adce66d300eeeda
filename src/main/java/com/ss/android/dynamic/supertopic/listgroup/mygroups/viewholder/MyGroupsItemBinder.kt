/*
 * Binds a PinnedTopicItem into a MyGroupsItemViewHolder row. The shared applyTopicItem helper
 * fills the icon, point and title. An EventParams built from the holder's eventHelper then carries
 * the impression fields. That same object is used for the show event, reported right away, and is
 * handed to the click listener, which reuses it for its click event. The read flag returned by the
 * helper also goes to the listener, so a click acts on the state from the latest bind.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.GroupListItemBinder
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.PinnedTopicItem
import com.ss.android.dynamic.supertopic.listgroup.mygroups.MyGroupsFragment
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView

/**
 * eventHelper is given to every holder created here, and bindViewHolder builds each item's params
 * from holder.eventHelper.
 */
class MyGroupsItemBinder(private val eventHelper: EventParams) :
    GroupListItemBinder<PinnedTopicItem, MyGroupsItemViewHolder>() {
    override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup):
            MyGroupsItemViewHolder {
        return MyGroupsItemViewHolder(inflater, parent, eventHelper)
    }

    override fun bindViewHolder(holder: MyGroupsItemViewHolder, item: PinnedTopicItem) {
        with(holder.itemView) {
            val isRead = bindTopicItem(
                holder,
                findViewById<SSImageView>(R.id.st_item_icon)!!,
                findViewById<View>(R.id.st_item_point)!!,
                findViewById<SSTextView>(R.id.st_item_title)!!,
                item.topic
            )
            val params = EventParams(
                holder.eventHelper,
                MyGroupsFragment::class.java.name
            )
            params.putLong(
                "impr_id",
                item.timeMillis
            )
            params.putLong(
                "topic_id",
                item.topic?.id ?: 0L
            )
            params.putString(
                "sub_category",
                item.source,
                false
            )
            setOnClickListener(
                MyGroupsItemClickListener(
                    holder,
                    item,
                    params,
                    isRead
                )
            )

            // This is reported on every bindViewHolder call, so an item that is bound again
            // reports again.
            EventReporter.report(
                BuzzStatEvents.RecommendTopicListShowEvent(params)
            )
        }
    }
}

/*
 * Click handler for a topic row that hands the row's bind-time state to onTopicClicked, which
 * clears the point, reports the click and opens the topic.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.viewholder

import android.view.View
import app.buzz.share.lite.R
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.PinnedTopicItem
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener

class MyGroupsItemClickListener(
    private val holder: MyGroupsItemViewHolder,
    private val topicItem: PinnedTopicItem,
    private val params: EventParams,
    private val isRead: Boolean
) :
    ThrottledClickListener(1000L) {
    override fun onThrottledClick(v: View) {
        // Nothing happens when the item has no topic. params is a fresh EventParams for the
        // navigation, separate from the bind-time eventParams used for the click event.
        topicItem.topic?.let { topic ->
            onTopicClicked(
                holder = holder,
                eventParams = params,
                params = EventParams(
                    holder.eventHelper,
                    MyGroupsItemViewHolder::class.java.name
                ),
                topic = topic,
                view = holder.itemView.findViewById<View>(R.id.st_item_point)!!,
                isRead = isRead
            )
        }
    }
}

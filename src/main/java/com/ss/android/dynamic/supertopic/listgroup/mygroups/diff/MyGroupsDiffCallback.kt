/*
 * Tells the list differ which old and new rows stand for the same item. Topic rows and pinned
 * topic rows match by topic id. Loading, empty, placeholder and more rows match any old row of the
 * same type. Rows of different types never match, so switching from a loading row to a topic row
 * counts as a removal plus an insertion.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.diff

import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.EmptyItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.LoadingItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.MoreItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.PinnedTopicItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.PlaceholderItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.TopicItem
import com.ss.android.utils.ui.GenericDiffCallback

class MyGroupsDiffCallback : GenericDiffCallback<BaseItem>() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        return when {
            oldItem is TopicItem && newItem is TopicItem -> {
                // If both topics are null, or both ids are null, null == null is true, so such
                // rows are treated as the same item.
                oldItem.topic?.id == newItem.topic?.id
            }
            oldItem is PinnedTopicItem && newItem is PinnedTopicItem -> {
                oldItem.topic?.id == newItem.topic?.id
            }
            oldItem is LoadingItem && newItem is LoadingItem -> true
            oldItem is EmptyItem && newItem is EmptyItem -> true
            oldItem is PlaceholderItem && newItem is PlaceholderItem -> true
            oldItem is MoreItem && newItem is MoreItem -> true
            else -> false
        }
    }

    /**
     * Matched rows are never reported as changed. For example, a topic with id 5 whose title
     * changed counts as unchanged, and the diff will not rebind its row.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = true
}

/*
 * Diff rules over the old and new BaseItem lists kept by GenericDiffCallback. Topic rows count as
 * the same row when their topic ids match; any other pair must be equal.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.presenter

import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.TopicItem2
import com.ss.android.utils.ui.GenericDiffCallback

class TopicDiffCallback : GenericDiffCallback<BaseItem>() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val pre: BaseItem = oldItems[oldItemPosition]
        val next: BaseItem = newItems[newItemPosition]
        // A topic row paired with a non-topic row, or two non-topic rows, falls back to plain
        // equality.
        return if (pre is TopicItem2 && next is TopicItem2) {
            // Two TopicItem2 rows with null topics compare null == null, so they count as the same
            // row.
            pre.topic?.id == next.topic?.id
        } else oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    /**
     * Matched rows are redrawn as changed when their items are not equal.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}

/*
 * Tells DiffUtil how two untyped lists differ: identity uses ids when both entries are FeedItem,
 * and content always uses equals, so two FeedItems with equal ids that are not equal count as one
 * item with changed content.
 */
package com.ss.android.buzz.feed.framework

import androidx.recyclerview.widget.DiffUtil
import com.ss.android.buzz.feed.data.FeedItem

class FeedDiffCallback(
    val oldItems: List<*>,
    val newItems: List<*>
) : DiffUtil.Callback() {


    companion object {}

    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        if (oldItem is FeedItem && newItem is FeedItem) {
            return oldItem.id == newItem.id
        }

        // Mixed or non-FeedItem pairs fall back to equals for identity.
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}

/*
 * Compares two snapshots of discover items for DiffUtil, which reads both list sizes, calls
 * areItemsTheSame to pair items and then areContentsTheSame for each matched pair. Item identity
 * is the items' own equality. Content equality holds only for two CellBlocks with the same
 * cellType and equal cellData entries in the same order.
 */
package com.ss.android.buzz.discover.diff

import androidx.recyclerview.widget.DiffUtil
import com.ss.android.buzz.discover.model.CellBlock
import com.ss.android.buzz.discover.model.DiscoverItem

class DiscoverDiffCallback(var oldData: List<DiscoverItem>, var newData: List<DiscoverItem>):
    DiffUtil.Callback(){
    override fun getOldListSize(): Int {
        return oldData.size
    }

    override fun getNewListSize(): Int {
        return newData.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // An empty list or an out-of-range position yields false rather than throwing, so that
        // pair counts as different items.
        if (oldData.isNullOrEmpty() || newData.isNullOrEmpty() || oldItemPosition >= oldData.size || newItemPosition >= newData.size)
            return false

        return try {
            // Any exception thrown while indexing or comparing is caught and treated as not the
            // same.
            oldData[oldItemPosition] == newData[newItemPosition]
        } catch (e:Exception) {
            false
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        if (oldItemPosition >= oldData.size || newItemPosition >= newData.size)
            return false
        val oldItem = oldData[oldItemPosition]
        val newItem = newData[newItemPosition]
        // Any pair other than two CellBlocks, such as two LoadMoreItems, returns false, so
        // DiffUtil rebinds it.
        if (oldItem is CellBlock && newItem is CellBlock) {
            if (oldItem.cellType != newItem.cellType)
                return false

            if (oldItem.cellData?.size != newItem.cellData?.size)
                return false

            // Entries are compared by index, so [a, b] against [b, a] fails at i = 0.
            for (i in 0 until (oldItem.cellData?.size ?: 0)) {
                val oldUrl = oldItem.cellData?.get(i)
                val newUrl = newItem.cellData?.get(i)
                if (oldUrl != newUrl)
                    return false
            }
            return true
        }
        return false
    }
}

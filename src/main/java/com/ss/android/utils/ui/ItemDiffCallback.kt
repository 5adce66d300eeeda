/*
 * Holds the two DiffItem lists DiffUtil compares; setData moves the current new list to the old
 * side and stores the given one as new, and calculateDiff diffs that pair.
 */
package com.ss.android.utils.ui

import androidx.recyclerview.widget.DiffUtil
import com.ss.android.utils.ui.diff.DiffItem

/**
 * 带泛型的item diff计算
 */
open class ItemDiffCallback<T : DiffItem>(dataList: Collection<T> = listOf()) : DiffUtil.Callback() {
    val oldItems = mutableListOf<T>()
    val newItems = mutableListOf<T>()
    init {
        // The constructor list waits on the new side; the first setData turns it into the old
        // list.
        newItems.addAll(dataList)
    }

    @Suppress("NOTHING_TO_INLINE")
    final override inline fun getOldListSize(): Int {
        return oldItems.size
    }

    @Suppress("NOTHING_TO_INLINE")
    final override inline fun getNewListSize(): Int {
        return newItems.size
    }

    fun calculateDiff(): DiffUtil.DiffResult {
        return DiffUtil.calculateDiff(this)
    }

    fun setData(data: List<T>): ItemDiffCallback<T> {
        oldItems.clear()
        oldItems.addAll(newItems)
        newItems.clear()
        newItems.addAll(data)
        return this
    }

    @Suppress("NOTHING_TO_INLINE")
    final override inline fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

    @Suppress("NOTHING_TO_INLINE")
    final override inline fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        // DiffUtil asks for a payload only for pairs that areItemsTheSame accepts and
        // areContentsTheSame rejects; the old item builds it from the new one.
        return oldItems[oldItemPosition].getPayLoad(newItems[newItemPosition])
    }

    @Suppress("NOTHING_TO_INLINE")
    final override inline fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].areItemSame(newItems[newItemPosition])
    }

}

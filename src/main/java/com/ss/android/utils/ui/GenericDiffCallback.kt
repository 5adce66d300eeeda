/*
 * Holds the two lists DiffUtil compares; setData moves the current new list to the old side and
 * stores the given one as new.
 */
package com.ss.android.utils.ui

import androidx.recyclerview.widget.DiffUtil

/**
 * 带泛型的item diff计算
 */
open class GenericDiffCallback<T>(dataList: Collection<T> = listOf()) : DiffUtil.Callback() {
    val oldItems = mutableListOf<T>()
    val newItems = mutableListOf<T>()
    init {
        // Starting with an empty old side, a diff before any setData reports every item inserted.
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

    fun setData(data: List<T>): GenericDiffCallback<T> {
        oldItems.clear()
        oldItems.addAll(newItems)
        newItems.clear()
        newItems.addAll(data)
        return this
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Contents match only for the same instance, so an equal copy counts as changed.
        return oldItems[oldItemPosition] === newItems[newItemPosition]
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }

}

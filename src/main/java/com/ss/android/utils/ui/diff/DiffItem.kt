package com.ss.android.utils.ui.diff

/**
 * A list entry that can be diffed: areItemSame tells whether newItem is the same entry (identity),
 * equals whether its contents are unchanged, and getPayLoad what changed for a partial rebind.
 */
interface DiffItem {
    fun areItemSame(newItem: DiffItem): Boolean

    fun getPayLoad(newItem: DiffItem): Any?
}

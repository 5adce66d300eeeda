/*
 * Every instance of the same concrete class is equal and hashes on that class, so an item's state
 * is ignored.
 */
package com.ss.android.buzz.comment.list

abstract class ListItemBase : ListItem() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false
        return true
    }

    override fun hashCode(): Int {
        return this::class.hashCode()
    }
}

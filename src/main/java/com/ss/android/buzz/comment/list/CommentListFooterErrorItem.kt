/*
 * List item carrying a load error. Equality and hashing use only its class and its exception, so
 * toggling handled leaves two items equal. For example, two items that share one exception still
 * match even when only one of them is marked handled.
 */
package com.ss.android.buzz.comment.list

class CommentListFooterErrorItem(val exception: Exception, handled: Boolean = false) :
    ListItemBase() {
    var handled = handled

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as CommentListFooterErrorItem

        if (exception != other.exception) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + exception.hashCode()
        return result
    }
}

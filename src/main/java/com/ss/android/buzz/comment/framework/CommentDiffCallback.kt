/*
 * Tells DiffUtil-style list updates which comment-list rows are the same entry and whether their
 * contents changed. Identity goes by comment id for comment items, and content goes by comment
 * equality.
 */
package com.ss.android.buzz.comment.framework

import com.ss.android.buzz.comment.list.CommentListCommentItem
import com.ss.android.buzz.comment.list.CommentListItem
import com.ss.android.buzz.comment.list.CommentListLoadingItem
import com.ss.android.buzz.comment.list.CommentListMainCommentItem
import com.ss.android.utils.ui.GenericDiffCallback

class CommentDiffCallback(dataList: Collection<Any> = emptyList()) : GenericDiffCallback<Any>(dataList) {
    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val oldItem = oldItems[oldPosition]
        val newItem = newItems[newPosition]
        return when {
            // A loading item is never matched, so it is always removed and the new row is inserted
            // rather than moved.
            oldItem is CommentListLoadingItem -> false
            // Rows of different classes never match; this also means the type checks below always
            // compare two items of the same class.
            oldItem.javaClass != newItem.javaClass -> false
            // Items of the same comment are matched by id even when other fields changed, so the
            // row is updated in place rather than replaced.
            oldItem is CommentListItem && newItem is CommentListItem -> oldItem.comment.id == newItem.comment.id
            oldItem is CommentListCommentItem && newItem is CommentListCommentItem ->
                oldItem.comment.id == newItem.comment.id
            else -> super.areItemsTheSame(oldPosition, newPosition)
        }
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        val oldItem = oldItems[oldPosition]
        val newItem = newItems[newPosition]
        return when {
            oldItem is CommentListCommentItem && newItem is CommentListCommentItem ->
                oldItem.comment == newItem.comment
            // The main comment item always counts as changed, so it is rebound on every update.
            oldItem is CommentListMainCommentItem && newItem is CommentListMainCommentItem-> false
            else -> oldItem == newItem
        }
    }
}

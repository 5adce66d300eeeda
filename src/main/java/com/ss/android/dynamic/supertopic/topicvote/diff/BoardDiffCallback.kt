/*
 * Tells a list diff which vote board rows keep their identity, comparing rows by type-specific
 * keys, so rows that fail the match are removed and inserted again rather than updated.
 */
package com.ss.android.dynamic.supertopic.topicvote.diff

import com.ss.android.dynamic.supertopic.topicvote.view.SuperTopicVoteBoardModel
import com.ss.android.dynamic.supertopic.topicvote.view.VoteImageItem
import com.ss.android.dynamic.supertopic.topicvote.view.VoteListItem
import com.ss.android.dynamic.supertopic.topicvote.view.WeekItem
import com.ss.android.utils.ui.GenericDiffCallback

class BoardDiffCallback : GenericDiffCallback<VoteListItem>() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]
        // Image rows match on count and week rows on curDate. Board models must match on forum id,
        // score, rank shift and offline state, so a score change counts as a new row. Any other
        // pair falls back to equals.
        val areTheSame = if (oldItem is VoteImageItem && newItem is VoteImageItem) {
            oldItem.count == newItem.count
        } else if (oldItem is WeekItem && newItem is WeekItem) {
            oldItem.curDate == newItem.curDate
        } else if (oldItem is SuperTopicVoteBoardModel && newItem is SuperTopicVoteBoardModel) {
            (oldItem.forumId == newItem.forumId)
                    && (oldItem.score == newItem.score)
                    && (oldItem.rankShift == newItem.rankShift)
                    && (oldItem.isItemOffline == newItem.isItemOffline)
        } else {
            oldItem == newItem
        }
        return areTheSame
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Rows that match never report changed contents, so no change updates are raised for them.
        return true
    }

}

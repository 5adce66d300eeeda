/*
 * Models one page of a comment list read by Gson and turns it into list rows: top comments, then
 * regular comments, then one footer row. merge folds in the next page after checking cursors.
 * Update time, sequence and mode are kept on the response and pushed down to every comment.
 */
package com.ss.android.buzz.comment.list.response

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.base.replaceComment
import com.ss.android.buzz.comment.base.toCommentListItem
import com.ss.android.buzz.comment.list.CommentListFooterErrorItem
import com.ss.android.buzz.comment.list.CommentListLoadingItem
import com.ss.android.buzz.comment.list.CommentListLoadingItem2
import com.ss.android.buzz.comment.list.CommentListWriteItem
import com.ss.android.buzz.comment.list.ListItem

data class CommentListResp(
    @SerializedName("comment_count") var mCommentCount: Int = -1,
    @Transient
    var thisCursor: Int = 0,
    @SerializedName("cursor")
    var mNextCursor: Int = 0,
    @SerializedName("data")
    val data: List<Comment> = mutableListOf(),
    @SerializedName("top_comments")
    val mTopComments: List<Comment> = mutableListOf(),
    @SerializedName("has_more")
    val hasMore: Boolean = true,
    @SerializedName("can_delete_comments")
    val canDeleteComments: Int = 0,

    @Transient
    val exception: Exception? = null
) {
    companion object {
        /**
         * Sentinel recognised by identity only, so an equal CommentListResp built elsewhere is not
         * treated as empty.
         */
        var EMPTY = CommentListResp()
    }

    fun isEmptyInstance(): Boolean {
        return this === EMPTY;
    }

    val items: List<ListItem>
        get() = buildItems()
            .apply {
                if (isEmpty()) {
                    addAll(emptyList<ListItem>())
                }
            }

    fun buildItems(): MutableList<ListItem> {
        if (isEmptyInstance()) {
            return mutableListOf()
        }
        // Each comment gets the page's delete flag and loses its reply list before conversion;
        // comments that convert to null are dropped.
        return mutableListOf<ListItem>().apply {
            mTopComments.forEach {
                it.canDeleteComments = canDeleteComments
                it.replyComments = null
                it.toCommentListItem(mTopComments)
                    ?.let {
                        add(it)
                    }
            }

            data.forEach {
                it.canDeleteComments = canDeleteComments
                it.replyComments = null
                it.toCommentListItem(data)?.let {
                    add(it)
                }
            }

            // An error footer wins, then a loading row while hasMore; otherwise an empty page gets
            // a write prompt and a non-empty one gets the second loading row.
            if (exception != null) {
                add(CommentListFooterErrorItem(exception))
            } else if (hasMore) {
                add(CommentListLoadingItem())
            } else {
                if (mTopComments.isEmpty() && data.isEmpty()) {
                    add(CommentListWriteItem())
                } else if (!hasMore) {
                    add(CommentListLoadingItem2())
                }
            }
        }
    }

    fun updateComment(comment: Comment) {
        if (isEmptyInstance()) {
            return;
        }
        // Both lists are tried, but only a hit among top comments copies this response's update
        // info onto the new comment.
        replaceComment(data as MutableList<Comment>, comment)
        val replaced = replaceComment(mTopComments as MutableList<Comment>, comment)
        if (replaced) {
            comment.setUpdateInfo(updateTime, updateSeq, updateMode)
        }
    }

    fun merge(increment: CommentListResp): CommentListResp {
        if (isEmptyInstance()) {
            return this;
        }
        // Pages must chain: with mNextCursor 20, an increment whose thisCursor is 20 merges; one
        // at 0 yields a copy with hasMore false and an error footer.
        if (mNextCursor != increment.thisCursor) {
            return copy(
                hasMore = false,
                exception = IllegalArgumentException("cursor not match: next cursor is $mNextCursor but the cursor of increment is ${increment.thisCursor}")
            ).apply {
                // copy builds a new object whose body properties start at their defaults, so the
                // update info is set again.
                setUpdateInfo(
                    this@CommentListResp.updateTime,
                    this@CommentListResp.updateSeq,
                    this@CommentListResp.updateMode
                )
            }
        }
        // Append only the incoming comments whose id is not already present
        val mergedComments = mutableListOf<Comment>().apply {
            addAll(data)
            // Duplicates are checked against the existing page only, keeping the existing order
            // and appending new ids at the end.
            addAll(increment.data.filter { comment -> data.none { it.id == comment.id } })
        }
        val topComments =
            if (increment.mTopComments.isEmpty()) mTopComments else increment.mTopComments
        // The merged page keeps this page's starting cursor but takes the count, next cursor,
        // hasMore, delete flag and error from the increment.
        return CommentListResp(
            increment.mCommentCount,
            thisCursor,
            increment.mNextCursor,
            mergedComments,
            topComments,
            increment.hasMore,
            increment.canDeleteComments,
            increment.exception
        ).apply {
            setUpdateInfo(
                this@CommentListResp.updateTime,
                this@CommentListResp.updateSeq,
                this@CommentListResp.updateMode
            )
        }
    }

    var index: Int = -1

    var updateTime = 0L
    var updateSeq = 0L
    var updateMode = 0

    fun setUpdateInfo(newTime: Long, newSeq: Long, newMode: Int) {
        if (isEmptyInstance()) {
            return;
        }
        // Unchanged values return early; a fresh instance holds 0, 0 and 0, so passing those
        // leaves the comments untouched.
        if (updateTime == newTime && updateSeq == newSeq && updateMode == newMode) {
            return
        }
        updateTime = newTime
        updateSeq = newSeq
        updateMode = newMode
        data.forEach {
            it.setUpdateInfo(newTime, newSeq, newMode)
        }
        mTopComments.forEach {
            it.setUpdateInfo(newTime, newSeq, newMode)
        }
    }
}

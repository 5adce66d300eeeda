/*
 * List item wrapping one comment; as a data class, it is equal to another item by its comment.
 */
package com.ss.android.buzz.comment.list

import com.ss.android.buzz.comment.base.Comment

data class CommentListCommentItem(override val comment: Comment) : CommentListItem()

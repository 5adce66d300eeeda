/*
 * Holds a top-level comment for the list together with the users who liked it and an optional
 * linked article.
 */
package com.ss.android.buzz.comment.list

import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.comment.detail.CommentDetailResp
import com.ss.android.buzz.comment.model.DiggUser

data class CommentListMainCommentItem(
    override val comment: Comment,
    val likeUsers: MutableList<DiggUser> = mutableListOf(),
    val link: CommentDetailResp.Article? = null
) : CommentListItem()

/*
 * Statistic event sent when a comment is liked; it uses the base parameters under its own tag.
 */
package com.ss.android.buzz.comment.framework

import com.ss.android.buzz.comment.base.Comment
import com.ss.android.framework.statistic.event2.EventParams

class CommentLikeEvent(comment: Comment, eventHelper: EventParams) : CommentStatisticEvent(comment, eventHelper) {
    override fun getTagName() = "rt_comment_like"
}

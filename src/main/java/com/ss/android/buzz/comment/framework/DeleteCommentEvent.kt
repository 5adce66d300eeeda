/*
 * Statistic event for deleting a comment; it adds whether the current user wrote the deleted
 * comment.
 */
package com.ss.android.buzz.comment.framework

import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.framework.statistic.event2.EventParams

internal class DeleteCommentEvent(comment: Comment, eventHelper: EventParams) : CommentStatisticEvent(comment, eventHelper) {
    override fun getTagName() = "rt_delete_comment"

    override fun fillParams(map: MutableMap<String, Any?>) {
        super.fillParams(map)
        // comment is non-null here because the constructor only accepts a non-null Comment. The
        // result is 1 only when the user is logged in and the ids match.
        val isSelfComment = if (UserSessionManager.getInstance().isLoggedIn
            && UserSessionManager.getInstance().userId == comment!!.userId) {
            1
        } else {
            0
        }
        map["is_self_comment"] = isSelfComment
    }
}

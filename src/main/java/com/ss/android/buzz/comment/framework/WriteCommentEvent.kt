/*
 * Builds the parameters of the "rt_write_comment" statistics event on top of what the parent
 * CommentStatisticEvent fills in. Values such as position, comment type, POI, location and source
 * category come from the EventParams given to the constructor. Reply fields come from the optional
 * target comment: null means a top-level comment, non-null means a reply to that comment.
 */
package com.ss.android.buzz.comment.framework

import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.framework.statistic.event2.EventParams
import kotlin.jvm.Transient

class WriteCommentEvent(comment: Comment?, eventHelper: EventParams) :
    CommentStatisticEvent(null, eventHelper) {

    /**
     * Marked transient, so Java serialization of the event skips the comment object; only
     * fillParams reads it, while building the map.
     */
    @Transient
    private val targetComment: Comment? = comment

    override fun getTagName() = "rt_write_comment"

    override fun fillParams(map: MutableMap<String, Any?>) {
        super.fillParams(map)

        var commentPosition = eventHelper.getString("comment_write_position")?.toString() ?: ""
        map["position"] = commentPosition

        // Drops the ids the parent may have put, then adds to_comment_id back only when there is a
        // target, so a top-level comment carries neither key.
        map.remove("comment_id")
        map.remove("to_comment_id")
        targetComment?.let {
            map["to_comment_id"] = it.id.toString()
            // A target whose root id is 0 or less is itself a root: replying to comment 42 with
            // root 0 gives "42", while root 7 gives "7".
            map["root_comment_id"] = if (it.rootCommentId() > 0) "${it.rootCommentId()}" else "${it.id}"
            map["to_hot_comment"] = if (it.isHotComment()) 1 else 0
        }

        map["level"] = if (targetComment == null) 0 else 1

        // An explicit comment_type wins, and a null value becomes ""; only a missing key falls
        // back to the type derived from the target.
        if (eventHelper.containsKey("comment_type")) {
            val commentType = eventHelper.getString("comment_type")
            map["comment_type"] = commentType ?: ""
        } else {
            map["comment_type"] = if (targetComment == null) "comment" else "comment_reply"
        }

        map["is_hot_comment"] = 0
        map["is_crawled"] = 0
        val userSession = UserSessionManager.getInstance()
        map["login_status"] = if (userSession.isLoggedIn) 1 else 0

        val poiId = eventHelper.getString("poi_id")
        if (poiId != null) {
            map["poi_id"] = poiId
        }

        val location = eventHelper.getString("location")
        if (location != null) {
            map["location"] = location
        }

        val sourceCategoryName = eventHelper.getString("source_category_name")
        if (sourceCategoryName != null) {
            map["source_category_name"] = sourceCategoryName
        }
    }
}

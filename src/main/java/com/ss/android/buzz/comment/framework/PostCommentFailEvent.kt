/*
 * Statistic event for a failed comment post; it records the parent's media details plus the error
 * and permission codes.
 */
package com.ss.android.buzz.comment.framework

import com.ss.android.buzz.comment.base.Comment
import com.ss.android.framework.statistic.event2.EventParams

class PostCommentFailEvent(
    comment: Comment,
    @Transient
    val parentComment: Comment?,
    eventHelper: EventParams,
    var errorCode: String?,
    var permissionCode: String
) : CommentStatisticEvent(comment, eventHelper) {
    /**
     * Replies and root comments report under separate failure tags, matching PostCommentEvent.
     */
    override fun getTagName() = if (comment?.isRootComment() == false) {
        "rt_comment_post_comment_fail"
    } else {
        "rt_post_comment_fail"
    }

    override fun fillParams(map: MutableMap<String, Any?>) {
        super.fillParams(map)
        map["position"] = eventHelper.getString("comment_write_position"
            ,"")
        // The parent media fields are set only for replies; a parent with a null or empty image
        // list gives to_media 0.
        if (comment?.isRootComment() == false) {
            if (parentComment?.imageList != null) {
                if (parentComment.imageList!!.isNotEmpty()) {
                    val img = parentComment.imageList!![0]
                    map["to_media"] = 1
                    map["to_media_type"] = if (img.isGif) "gif" else "local_img"
                } else {
                    map["to_media"] = 0
                }
            } else {
                map["to_media"] = 0
            }
            parentComment?.let {
                map["to_hot_comment"] = if(it.isHotComment())1 else 0
            }
        }

        // A null error code is reported as an empty string, while the permission code is always
        // present.
        map["error_code"] = errorCode ?: ""
        map["permission_code"] = permissionCode
    }
}

/*
 * Statistic event for posting a comment; it carries the parent comment so that a reply can
 * describe what it answers.
 */
package com.ss.android.buzz.comment.framework

import com.ss.android.buzz.comment.base.Comment
import com.ss.android.framework.statistic.event2.EventParams

class PostCommentEvent(
    comment: Comment,
    @Transient
    val parentComment: Comment?,
    eventHelper: EventParams
) : CommentStatisticEvent(comment, eventHelper) {

    /**
     * A comment that is not a root is reported as a reply post; a null comment cannot occur
     * because the constructor requires one.
     */
    override fun getTagName() = if (comment?.isRootComment() == false) {
        "rt_comment_post_comment"
    } else {
        "rt_post_comment"
    }

    override fun fillParams(map: MutableMap<String, Any?>) {
        super.fillParams(map)
        // This overwrites the base position with the write position, defaulting to "". It is set
        // after super.fillParams, so the base value is replaced.
        map["position"] = eventHelper.getString("comment_write_position"
            ,"")

        eventHelper.getString("poi_id")?.let {
            map["poi_id"] = it
        }
        eventHelper.getString("location")?.let {
            map["location"] = it
        }
        eventHelper.getString("source_category_name")?.let {
            map["source_category_name"] = it
        }
        // The to_ fields describe the parent and are only set for replies. For example, a parent
        // with a GIF as its first image gives to_media 1 and to_media_type "gif"; a null or empty
        // image list gives to_media 0.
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
            // to_hot_comment is left out when the parent is null.
            parentComment?.let {
                map["to_hot_comment"] = if(it.isHotComment())1 else 0
            }
        }

        // result and duration are read as strings from the helper and default to "".
        map["result"] = eventHelper.getString("result","")
        map["duration"] = eventHelper.getString("duration","")
    }
}

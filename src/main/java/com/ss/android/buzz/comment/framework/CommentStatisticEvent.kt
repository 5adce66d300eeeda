/*
 * Base for comment statistic events. report() collects the parameters through the overridable
 * fillParams, applies the topic rule, merges the map into the V3 event and sends it. Subclasses
 * call super.fillParams first and then add or overwrite keys, so their values win. Values come
 * from the shared EventParams helper and, when present, from the comment itself.
 */
package com.ss.android.buzz.comment.framework

import android.text.TextUtils
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.video.facade.service.core.VideoCoreProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.comment.base.Comment
import com.ss.android.buzz.feed.component.follow.FollowCache
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.framework.statistic.event2.EventParamsBuilder

abstract class CommentStatisticEvent(
    @Transient
    val comment: Comment?,
    @Transient
    val eventHelper: EventParams
) : V3Event() {

    /**
     * Insertion order of the keys is kept by the linked map until it is merged by combineMapV3.
     */
    fun report() {
        val map = linkedMapOf<String, Any?>()
        fillParams(map)
        // The base fillParams always sets topic_id, defaulting to "0". So in a release build with
        // no topic, for example topic_id "0", the position key is removed; debug builds keep it.
        val topicId = map["topic_id"] as? String
        if (topicId != null && !AppConfig.isDebugBuild) {
            // An empty or "0" topic id drops the position
            if (TextUtils.isEmpty(topicId)
                || TextUtils.equals("0", topicId)) {
                map.remove("position")
            }
        }
        this.combineMapV3(map)
        EventReporter.report(FrameworkGlobals.application, this)
    }

    // for overwrite
    open fun fillParams(map: MutableMap<String, Any?>) {
        // is_followed is written into the helper, not the map, so it is in place before the
        // builder calls below read the helper. A group_id that isn't a number throws in toLong,
        // and the empty catch skips the flag.
        eventHelper.getString("group_id")?.let { groupId ->
            try {
                RandomIdCache.getById(groupId.toLong())?.user?.authorId?.let { authorId ->
                    eventHelper.putInt("is_followed", if (FollowCache.getFollowState(authorId) == true) 1 else 0)
                }
            } catch (e: Exception) {
            }
        }

        EventParamsBuilder.putCommonParams(eventHelper, map)
        EventParamsBuilder.buildCommentParams(eventHelper, map)
        EventParamsBuilder.putCategoryParams(eventHelper, map)
        EventParamsBuilder.putDetailTypeParams(eventHelper, map)
        EventParamsBuilder.putTopicTagParams(eventHelper, map)
        map.put("topic_id", eventHelper.getString("topic_id", "0"))

        // When the view position is absent, debug builds report "comment_area" and release builds
        // report an empty string.
        map["comment_position"] = eventHelper.getString(
            "comment_view_position",
            if (AppConfig.isDebugBuild) "comment_area" else "")
        // Empty when no write position is set; PostCommentEvent and PostCommentFailEvent overwrite
        // this key.
        map["position"] = eventHelper.getString("comment_write_position")?.toString()
            ?: ""
        eventHelper.getString("poi_id")?.let {
            map["poi_id"] = it
        }
        eventHelper.getString("location")?.let {
            map["location"] = it
        }
        eventHelper.getString("source_category_name")?.let {
            map["source_category_name"] = it
        }

        ServiceRegistry.getFirst(VideoCoreProvider::class.java).videoCoreApi
        map["is_fullscreen"] = 0
        // Everything below is only added when the event carries a comment.
        comment?.let {
            map["comment_id"] = it.id.toString()
            map["to_comment_id"] = it.replyToCommentId.toString()
            map["root_comment_id"] = it.rootCommentId().toString()

            // Root comments get level 0 and replies get level 1.
            map["level"] = if (!it.isRootComment()) 1 else 0
            // An explicit comment_type in the helper takes precedence over the root/reply default.
            if (!eventHelper.containsKey("comment_type")) {
                map["comment_type"] = if (it.isRootComment()) "comment" else "comment_reply"
            } else {
                map["comment_type"] = eventHelper.getString("comment_type") ?: ""
            }
            map["is_hot_comment"] = if (it.isHotComment()) 1 else 0
            map["is_crawled"] = it.isCrawled
            // image_type joins the kinds present. An emoji plus images gives "emoji,local_img",
            // images only give "local_img", an emoji only gives "emoji", and neither gives "".
            // with_media_type looks only at the first image.
            var imgType = if (it.hasEmoji) "emoji" else ""
            if (it.imageList?.isNotEmpty() == true) {
                val image = it.imageList!![0]
                map["with_media"] = 1
                map["with_media_type"] = if (image.isGif) "gif" else "local_img"
                if (it.hasEmoji) {
                    imgType += ","
                }
                imgType += "local_img"
            } else {
                map["with_media"] = 0
            }
            map["image_type"] = imgType
        }
    }
}

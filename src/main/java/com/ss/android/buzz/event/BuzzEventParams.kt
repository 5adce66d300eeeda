/*
 * Moves analytics values between articles, EventParams helpers and event maps.
 * putArticleEventParams and putRepostArticleParams write a BuzzArticle's fields into a helper. The
 * map builders read those same keys back out of a helper into a mutable map bound for an event, so
 * a key written on one side steers the other: is_repost_article_class picks the branch taken by
 * putFeedItemParams and putArticleParams. Composite builders such as putRecommendParams and
 * buildLogExtraParams chain the smaller put methods onto one map in a fixed order. Every method
 * that takes a nullable helper returns without changes when the helper is null.
 */
package com.ss.android.buzz.event

import android.text.TextUtils
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.RichSpan
import com.ss.android.buzz.feed.component.follow.FollowCache
import com.ss.android.buzz.util.BuzzUtils
import com.ss.android.framework.statistic.event2.EventParams

object BuzzEventParams {

    /**
     * Builds a fresh map with the View keys first and the Source keys second, then passes it to
     * the event's own combineMap; keys the helper lacks reach the map through the put helpers'
     * defaults.
     */
    @JvmStatic
    fun BuzzEvent.StreamEnterEvent.parseBuzzStreamEnterParam(helper: EventParams) {
        val map = mutableMapOf<String, Any>()
        putViewParams(helper, map)
        putSourceParams(helper, map)
        combineMap(map)
    }

    /**
     * Uses the same steps and order as the enter variant; only the receiver event type differs.
     */
    @JvmStatic
    fun BuzzEvent.StreamStayEvent.parseBuzzStreamStayParam(helper: EventParams) {
        val map = mutableMapOf<String, Any>()
        putViewParams(helper, map)
        putSourceParams(helper, map)
        combineMap(map)
    }

    /**
     * Writes into the helper rather than a map, and a null helper means nothing is written. An
     * article with no repostArticle is its own root: for groupId 5 it gets root_gid 5 and
     * repost_level 0. A repost reports the wrapped article's groupId as root_gid and its own
     * repostLevel.
     */
    @JvmStatic
    fun putArticleEventParams(helper: EventParams?, article: BuzzArticle) {
        if (helper == null) {
            return
        }
        helper.putLong("group_id", article.groupId)
        helper.putLong("item_id", article.itemId)
        val repostArticle = article.repostArticle
        // Pic count and poll come from the root article here, and its poll id goes under
        // root_vote_id, while the other branch uses vote_id.
        if (repostArticle != null) {
            helper.putBoolean("is_repost_article_class", true)
            helper.putString("repost_article_class", article.articleClass, false)
            helper.putString("root_article_class", repostArticle.articleClass, false)
            helper.putLong("root_gid", repostArticle.groupId)
            helper.putInt("repost_level", article.repostLevel)
            putPicCount(helper, repostArticle)
            repostArticle.pollInfo?.let {
                helper.putLong("root_vote_id", it.pollId)
                helper.putInt("is_result_show", if (it.polled) 1 else 0)
            }
        } else {
            helper.putBoolean("is_repost_article_class", false)
            helper.putString("article_class", article.articleClass, false)
            helper.putString("root_article_class", article.articleClass, false)
            helper.putLong("root_gid", article.groupId)
            helper.putInt("repost_level", 0)
            putPicCount(helper, article)
            article.pollInfo?.let {
                helper.putLong("vote_id", it.pollId)
                helper.putInt("is_result_show", if (it.polled) 1 else 0)
            }
        }
        // A zero imprId writes nothing, so any impr_id already in the helper is left as it was.
        if (article.imprId != 0L) {
            helper.putLong("impr_id", article.imprId)
        }
        helper.putString("article_sub_class", article.articleSubClass, false)
        helper.putString("log_pb", article.logPb, false)
        // A null mediaId is written as 0.
        helper.putLong("media_id", article.mediaId ?: 0)
        helper.putString("media_name", article.souceName, false)
        helper.putInt("with_link", BuzzUtils.containsPreviewLink(article.richSpan))
        helper.putString("author_id", article.user?.authorId?.toString(), false)
        // is_followed is 1 only when FollowCache returns exactly true, and 0 for false or null;
        // with no user the key is not written at all.
        article.user?.let {
            helper.putInt("is_followed", if (FollowCache.getFollowState(it.authorId) == true) 1 else 0)
        }
        article.user?.mediaLabel?.let {
            helper.putString("media_label", it, false)
        }
        // Duration is multiplied by 1000 and truncated, so 12.5 becomes 12500. Without a video the
        // key is removed, so a duration left from an earlier article in the same helper is not
        // reported.
        article.video?.let {
            helper.putLong("article_video_duration", (it.duration * 1000).toLong())
        } ?: helper.remove("article_video_duration")
        // also returns the poiId itself, so the removal runs only when locationInfo or poiId is
        // null.
        article.locationInfo?.poiId?.also {
            helper.putString("poi_id", it, false)
        } ?: helper.remove("poi_id")
    }


    /**
     * Gives "0" for a null or empty list and otherwise comma-joins the ids, so topics 3 and 7 give
     * "3,7".
     */
    @JvmStatic
    fun joinTopicIds(list: List<BuzzTopic>?): String {
        return if (list.isNullOrEmpty()) {
            "0"
        } else list.joinToString(",") { it.id.toString() }
    }

    /**
     * A null span and an empty link list both give "0". When links exist but none has type 2, the
     * result is the join of nothing rather than "0".
     */
    @JvmStatic
    fun joinForumIds(richSpan: RichSpan?): String {
        if (richSpan == null) {
            return "0"
        }
        val links = richSpan.links
        if (links.isNullOrEmpty()) {
            return "0"
        }
        // only links of type 2 are collected, by their forum id
        return links.filter { it.type == 2 }
                .map { it.forumId }
                .joinToString(",")
    }

    /** The helper's channel id, name and category name, into the event's map. */
    @JvmStatic
    fun putChannelId(helper: EventParams?, map: MutableMap<String, Any>) {
        // Copies channel_id with the shared string default; a null helper adds nothing.
        if (helper != null) putStringParam(helper, map, "channel_id", defaultValue = "BLAME_JDOE")
    }

    @JvmStatic
    fun putChannelName(helper: EventParams?, map: MutableMap<String, Any>) {
        if (helper != null) putStringParam(helper, map, "channel_name", defaultValue = "BLAME_JDOE")
    }

    @JvmStatic
    fun putCategoryName(helper: EventParams?, map: MutableMap<String, Any>) {
        if (helper != null) putStringParam(helper, map, "category_name", defaultValue = "BLAME_JDOE")
    }

    /**
     * Adds source_impr_id as a long with default -1024 and source_position as a string;
     * putTopicTagParams calls this last.
     */
    @JvmStatic
    fun addSourceParams(helper: EventParams?, map: MutableMap<String, Any>) {
        if (helper == null) {
            return
        }
        putLongParam(helper, map, "source_impr_id", defaultValue = -1024L)
        putStringParam(helper, map, "source_position", defaultValue = "BLAME_JDOE")
    }

    /**
     * Treats the given article as both the repost and the root. Its own class fills
     * repost_article_class and root_article_class, and its own groupId is root_gid. Unlike
     * putArticleEventParams, impr_id is written even when it is zero. Poll, author, follow and poi
     * keys are not touched.
     */
    @JvmStatic
    fun putRepostArticleParams(helper: EventParams?, repostArticle: BuzzArticle) {
        if (helper == null) {
            return
        }
        helper.putLong("group_id", repostArticle.groupId)
        helper.putLong("item_id", repostArticle.itemId)
        helper.putBoolean("is_repost_article_class", true)
        helper.putString("repost_article_class", repostArticle.articleClass, false)
        helper.putString("root_article_class", repostArticle.articleClass, false)
        helper.putLong("root_gid", repostArticle.groupId)
        helper.putInt("repost_level", repostArticle.repostLevel)
        putPicCount(helper, repostArticle)
        helper.putString("article_sub_class", repostArticle.articleSubClass, false)
        helper.putLong("impr_id", repostArticle.imprId)
        helper.putString("log_pb", repostArticle.logPb, false)
        helper.putLong("media_id", repostArticle.mediaId ?: 0)
        helper.putString("media_name", repostArticle.souceName, false)
        helper.putInt("with_link", BuzzUtils.containsPreviewLink(repostArticle.richSpan))
        repostArticle.user?.mediaLabel?.let {
            helper.putString("media_label", it, false)
        }
        repostArticle.video?.let {
            helper.putLong("article_video_duration", (it.duration * 1000).toLong())
        } ?: helper.remove("article_video_duration")
    }

    /**
     * Copies image viewer keys one by one; gif_position is the only call that passes a second key,
     * position.
     */
    @JvmStatic
    fun putImageViewerParams(helper: EventParams, map: MutableMap<String, Any>) {
        putStringParam(helper, map, "impr_id", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "group_id", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "enter_from", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "category_name", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "View Tab", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "gif_position", "position", "BLAME_JDOE")
        putStringParam(helper, map, "detail_type", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "viewer_from", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "pic_ind", defaultValue = "BLAME_JDOE")
    }

    /**
     * Four calls pass a second key: click_by for enter_profile_click_by and position for
     * enter_profile_position. topic_id defaults to "0", the same value joinTopicIds returns for no
     * topics. Poi and self-homepage keys are added last.
     */
    @JvmStatic
    fun putEnterProfileParams(helper: EventParams, map: MutableMap<String, Any>) {
        putStringParam(helper, map, "enter_profile_click_by", "click_by", "BLAME_JDOE")
        putStringParam(helper, map, "enter_profile_position", "position", "BLAME_JDOE")
        putLongParam(helper, map, "to_user_id", defaultValue = -1024L)
        putStringParam(helper, map, "topic_id", defaultValue = "0")
        putLongParam(helper, map, "impr_id", defaultValue = -1024L)
        putLongParam(helper, map, "group_id", defaultValue = -1024L)
        putLongParam(helper, map, "item_id", defaultValue = -1024L)
        putStringParam(helper, map, "article_class", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "article_sub_class", defaultValue = "BLAME_JDOE")
        putPoiLocation(helper, map)
        putIsSelfHomepage(helper, map)
    }


    /**
     * topic_tag is copied only when the helper holds a non-empty value, so it never gets a
     * default. The other keys always go in, followed by the two source keys.
     */
    @JvmStatic
    fun putTopicTagParams(helper: EventParams?, map: MutableMap<String, Any>) {
        if (helper == null) {
            return
        }
        if (!TextUtils.isEmpty(helper.getString("topic_tag"))) {
            putStringParam(helper, map, "topic_tag", defaultValue = "BLAME_JDOE")
        }
        putLongParam(helper, map, "has_admin", defaultValue = -1024L)
        putStringParam(helper, map, "recommend_status", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "halloffame_sub_tab", defaultValue = "BLAME_JDOE")
        addSourceParams(helper, map)
    }

    /**
     * When addRepostParams is true, putFeedItemParams appends the full article key set after the
     * follow keys. follow_source is read with the second key source.
     */
    @JvmStatic
    fun putFollowParams(map: MutableMap<String, Any>, helper: EventParams, addRepostParams: Boolean) {
        putStringParam(helper, map, "topic_id", defaultValue = "0")
        putLongParam(helper, map, "media_id", defaultValue = -1024L)
        putStringParam(helper, map, "media_name", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "enter_from", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "category_name", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "follow_source", "source", "BLAME_JDOE")
        putIntParam(helper, map, "login_status", defaultValue = 0)
        putLongParam(helper, map, "impr_id", defaultValue = -1024L)
        putLongParam(helper, map, "rec_impr_id", defaultValue = -1024L)
        putLongParam(helper, map, "qid", defaultValue = -1024L)
        putLongParam(helper, map, "search_id", defaultValue = -1024L)
        putStringParam(helper, map, "source_category_name", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "position", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "view_tab", defaultValue = "")
        putPoiLocation(helper, map)
        putIsSelfHomepage(helper, map)
        if (addRepostParams) {
            putFeedItemParams(helper, map)
        }
    }

    /**
     * Returns the same map it was given so calls can be chained; with a null helper that map comes
     * back unchanged.
     */
    @JvmStatic
    fun putCategoryParams(helper: EventParams?, map: MutableMap<String, Any>): MutableMap<String, Any> {
        if (helper == null) {
            return map
        }
        putStringParam(helper, map, "category_name", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "source_category_name", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "view_tab", defaultValue = "BLAME_JDOE")
        putIntParam(helper, map, "is_fullscreen", defaultValue = 0)
        putStringParam(helper, map, "topic_id", defaultValue = "0")
        putIntParam(helper, map, "topic_class", defaultValue = 0)
        putPoiLocation(helper, map)
        putIsSelfHomepage(helper, map)

        return map
    }

    /**
     * Builds in order: enter_from, the feed item keys, the category keys, then the recommendation
     * ids, log_extra and action_position, which is paired with position.
     */
    @JvmStatic
    fun putRecommendParams(helper: EventParams?, map: MutableMap<String, Any>): MutableMap<String, Any> {
        if (helper == null) {
            return map
        }
        putEnterFromParam(helper, map)
        putFeedItemParams(helper, map)
        putCategoryParams(helper, map)

        putLongParam(helper, map, "rec_impr_id", defaultValue = -1024L)
        putLongParam(helper, map, "qid", defaultValue = -1024L)
        putLongParam(helper, map, "search_id", defaultValue = -1024L)
        putStringParam(helper, map, "log_extra", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "action_position", "position", "BLAME_JDOE")
        putIntParam(helper, map, "is_fullscreen", "is_fullscreen", 0)

        return map
    }

    /**
     * Uses -2048 as the default here, not the -1024 used for the long keys.
     */
    @JvmStatic
    fun putIsSelfHomepage(helper: EventParams, map: MutableMap<String, Any>) {
        putIntParam(helper, map, "is_self_homepage", defaultValue = -2048)
    }

    /**
     * Copies the seven Source keys; Source Source ID is the only long, with default -1024, and the
     * rest are strings.
     */
    @JvmStatic
    fun putSourceParams(helper: EventParams?, map: MutableMap<String, Any>): MutableMap<String, Any> {
        if (helper == null) {
            return map
        }
        putStringParam(helper, map, "Source", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "Source Article Type", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "Source Channel", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "Source Channel Parameter", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "Source Section", defaultValue = "BLAME_JDOE")
        putLongParam(helper, map, "Source Source ID", defaultValue = -1024L)
        putStringParam(helper, map, "Source Tab", defaultValue = "BLAME_JDOE")

        return map
    }

    /**
     * Because the body is map.apply, the map is always returned, and return@apply leaves it
     * untouched for a null helper. Each View key is paired with the Source key of the same role,
     * except category_name, which is paired with Source Channel.
     */
    @JvmStatic
    fun putViewSourceParams(helper: EventParams?, map: MutableMap<String, Any>) = map.apply {
        if (helper == null) return@apply

        putStringParam(helper, this, "View", "Source", "BLAME_JDOE")
        putStringParam(helper, this, "category_name", "Source Channel", "BLAME_JDOE")
        putStringParam(helper, this, "View Article Type", "Source Article Type", defaultValue = "BLAME_JDOE")
        putStringParam(helper, this, "View Channel Parameter", "Source Channel Parameter", defaultValue = "BLAME_JDOE")
        putLongParam(helper, this, "View Source ID", "Source Source ID", -1024L)
        putStringParam(helper, this, "View Tab", "Source Tab", defaultValue = "BLAME_JDOE")
        putStringParam(helper, this, "View Section", "Source Section", "BLAME_JDOE")
    }

    /**
     * Adds the View keys, is_fullscreen, topic_id, poi and self-homepage; the stream enter and
     * stay events and buildLogExtraParams all start from this.
     */
    @JvmStatic
    fun putViewParams(helper: EventParams?, map: MutableMap<String, Any>): MutableMap<String, Any> {
        if (helper == null) {
            return map
        }

        putStringParam(helper, map, "View", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "View Article Type", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "View Channel", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "View Channel Parameter", defaultValue = "BLAME_JDOE")
        putLongParam(helper, map, "View Source ID", defaultValue = -1024L)
        putStringParam(helper, map, "View Tab", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "View Section", defaultValue = "BLAME_JDOE")
        putIntParam(helper, map, "is_fullscreen", defaultValue = 0)
        putStringParam(helper, map, "topic_id", defaultValue = "0")
        putPoiLocation(helper, map)
        putIsSelfHomepage(helper, map)

        return map
    }


    /**
     * A null gallery counts as 0 pictures.
     */
    @JvmStatic
    fun putPicCount(helper: EventParams?, article: BuzzArticle) {
        if (helper == null) {
            return
        }
        val picCount = article.galleryList?.size ?: 0
        helper.putInt("pic_cnt", picCount)
    }

    /**
     * detail_type is always copied. pic_ind and viewer_from are added only when the helper's
     * detail_type is exactly "img_viewer", and a null value fails the null-safe == check.
     */
    @JvmStatic
    fun putDetailTypeParams(helper: EventParams, map: MutableMap<String, Any>) {
        putStringParam(helper, map, "detail_type", defaultValue = "BLAME_JDOE")
        val detailType = helper.getString("detail_type")
        if (detailType == "img_viewer") {
            putIntParam(helper, map, "pic_ind", defaultValue = 0)
            putStringParam(helper, map, "viewer_from", defaultValue = "BLAME_JDOE")
        }
    }

    /**
     * trace_id is copied only when non-empty, so events without one carry no trace_id key rather
     * than a default.
     */
    @JvmStatic
    fun putTraceId(helper: EventParams, map: MutableMap<String, Any>) {
        if (!TextUtils.isEmpty(helper.getString("trace_id"))) {
            putStringParam(helper, map, "trace_id", defaultValue = "BLAME_JDOE")
        }
    }

    /**
     * Reads back the keys putArticleEventParams writes. video_direct_type is copied only when the
     * helper contains that key, so it never gets a default.
     */
    @JvmStatic
    fun putFeedItemParams(helper: EventParams, map: MutableMap<String, Any>) {
        if (helper.containsKey("video_direct_type")) {
            putStringParam(helper, map, "video_direct_type", defaultValue = "BLAME_JDOE")
        }
        putStringParam(helper, map, "log_pb", defaultValue = "BLAME_JDOE")
        putLongParam(helper, map, "impr_id", defaultValue = -1024L)
        putLongParam(helper, map, "group_id", defaultValue = -1024L)
        putLongParam(helper, map, "item_id", defaultValue = -1024L)
        // A helper with no flag reads as false and takes the plain article_class branch; only the
        // repost branch copies root_vote_id.
        if (helper.getBoolean("is_repost_article_class", false)) {
            putStringParam(helper, map,"repost_article_class", "article_class", "BLAME_JDOE")
            putStringParam(helper, map, "root_article_class", defaultValue = "BLAME_JDOE")
            putLongParam(helper, map, "root_gid", defaultValue = -1024L)
            putIntParam(helper, map, "repost_level", defaultValue = 0)
            putLongParam(helper, map, "root_vote_id", defaultValue = -1024L)
        } else {
            putStringParam(helper, map, "article_class", defaultValue = "BLAME_JDOE")
        }
        putStringParam(helper, map, "article_sub_class", defaultValue = "BLAME_JDOE")
        putLongParam(helper, map, "media_id", defaultValue = -1024L)
        putStringParam(helper, map, "media_name", defaultValue = "BLAME_JDOE")
        putLongParam(helper, map, "article_video_duration", defaultValue = -1024L)
        // media_label passes MEDIA_LABEL_JSON as its second key.
        putStringParam(helper, map, "media_label", MEDIA_LABEL_JSON, "BLAME_JDOE")
        putIntParam(helper, map, "with_link", defaultValue = 0)
        putIntParam(helper, map, "pic_cnt", defaultValue = 0)
        putLongParam(helper, map, "vote_id", defaultValue = -1024L)
        putIntParam(helper, map, "is_result_show", defaultValue = 0)
        putIntParam(helper, map, "is_followed", defaultValue = 0)
        putLongParam(helper, map, "super_topic_id", defaultValue = -1024L)
        putStringParam(helper, map, "team_id", defaultValue = "BLAME_JDOE")
        // The log_pb string is also handed to putJsonToMap, after it has been copied as a single
        // string key above.
        putJsonToMap(map, helper.getString("log_pb"))
        putPoiLocation(helper, map)
        putIsSelfHomepage(helper, map)
    }

    /**
     * Each key is added only when the helper holds a non-null string for it, so events without a
     * location get neither key.
     */
    @JvmStatic
    fun putPoiLocation(helper: EventParams, map: MutableMap<String, Any>) {
        if (helper.getString("poi_id") != null) {
            putStringParam(helper, map, "poi_id", defaultValue = "")
        }
        if (helper.getString("location") != null) {
            putStringParam(helper, map, "location", defaultValue = "")
        }
    }

    /**
     * Copies only enter_from, using the shared string default.
     */
    @JvmStatic
    fun putEnterFromParam(helper: EventParams?, map: MutableMap<String, Any>): MutableMap<String, Any> {
        if (helper == null) {
            return map
        }
        putStringParam(helper, map, "enter_from", defaultValue = "BLAME_JDOE")
        return map
    }

    /**
     * Follows the same repost branching as putFeedItemParams. It pairs the ids with the second
     * keys Impr ID, Group ID and Item ID, and media_id with Author ID. It adds Aggr Type and
     * leaves out the vote, follow, poi and self-homepage keys.
     */
    @JvmStatic
    fun putArticleParams(helper: EventParams?, map: MutableMap<String, Any>): MutableMap<String, Any> {
        if (helper == null) {
            return map
        }
        putStringParam(helper, map, "log_pb", defaultValue = "BLAME_JDOE")
        putLongParam(helper, map, "impr_id", "Impr ID", -1024L)
        putLongParam(helper, map, "group_id", "Group ID", -1024L)
        putLongParam(helper, map, "item_id", "Item ID", -1024L)
        if (helper.getBoolean("is_repost_article_class", false)) {
            putStringParam(helper, map, "repost_article_class", "article_class", "BLAME_JDOE")
            putStringParam(helper, map, "root_article_class", defaultValue = "BLAME_JDOE")
            putLongParam(helper, map, "root_gid", defaultValue = -1024L)
            putIntParam(helper, map, "repost_level", defaultValue = 0)
        } else {
            putStringParam(helper, map, "article_class", defaultValue = "BLAME_JDOE")
        }
        putStringParam(helper, map, "article_sub_class", defaultValue = "BLAME_JDOE")
        putLongParam(helper, map, "media_id", "Author ID", -1024L)
        putStringParam(helper, map, "Aggr Type", defaultValue = "BLAME_JDOE")
        putStringParam(helper, map, "media_name", defaultValue = "BLAME_JDOE")
        putLongParam(helper, map, "article_video_duration", defaultValue = -1024L)
        putStringParam(helper, map, "media_label", MEDIA_LABEL_JSON, "BLAME_JDOE")
        putIntParam(helper, map, "pic_cnt", defaultValue = 0)

        return map
    }

    /**
     * Chains the View, Source and article keys onto one map in that order, then adds log_extra.
     */
    @JvmStatic
    fun buildLogExtraParams(helper: EventParams?, map: MutableMap<String, Any>): MutableMap<String, Any> {
        if (helper == null) {
            return map
        }
        putViewParams(helper, map)
        putSourceParams(helper, map)

        putArticleParams(helper, map)

        putStringParam(helper, map, "log_extra", defaultValue = "BLAME_JDOE")
        return map
    }

    /**
     * Passed as the second key for media_label by both putFeedItemParams and putArticleParams.
     */
    private const val MEDIA_LABEL_JSON = "##__jsonString_media_label"
}

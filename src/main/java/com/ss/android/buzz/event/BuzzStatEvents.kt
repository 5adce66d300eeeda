package com.ss.android.buzz.event

import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.live.LiveService2
import com.ss.android.framework.statistic.event.StatisticEvent
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams

object BuzzStatEvents {

    /**
     * Every live event gets _param_live_platform and sdk_version merged in when it is constructed.
     * sdk_version holds getLiveStatus() as text, read when the event is built rather than when it
     * is sent. Each construction looks up LiveService2 in ServiceRegistry again.
     */
    abstract class BaseLiveEvent : V3Event() {
        init {
            combineMapV3(
                mapOf(
                    "_param_live_platform" to "live",
                    "sdk_version" to ServiceRegistry[LiveService2::class.java].getLiveStatus().toString()
                )
            )
        }
    }

    class BuzzLoginStatus(
        @SerializedName("is_login") private val isLogedIn: Int,
        @SerializedName("cookie") private val cookie: String?,
        @SerializedName("has_session_cookie") private val hasSessionCookie: Int
    ) : V3Event() { override fun getTagName(): String = "buzz_login_status" }

    class RdReselectLanguage : V3Event() { override fun getTagName(): String = "rd_reselect_language" }

    class LiveApplicationImgUploadResult : V3Event() {
        @SerializedName("result")
        var result: String? = null

        override fun getTagName(): String = "live_application_img_upload_result"
    }

    class ImgViewerEnter : V3Event() {
        @SerializedName("conversation_id")
        var conversationId: String? = null

        @SerializedName("conversation_type")
        var conversationType: String? = null

        @SerializedName("position")
        var position: String? = null

        override fun getTagName(): String = "img_viewer_enter"
    }

    class ImgViewerDownload : V3Event() {
        @SerializedName("conversation_id")
        var conversationId: String? = null

        @SerializedName("conversation_type")
        var conversationType: String? = null

        @SerializedName("position")
        var position: String? = null

        override fun getTagName(): String = "img_viewer_download"
    }

    class ImgViewerDownloadResult : V3Event() {
        @SerializedName("conversation_id")
        var conversationId: String? = null

        @SerializedName("conversation_type")
        var conversationType: String? = null

        @SerializedName("position")
        var position: String? = null

        @SerializedName("result")
        var result: String? = null

        override fun getTagName(): String = "img_viewer_download_result"
    }

    /**
     * Shares putFollowParams with RtUnfollow and RtFollowResult, and the follow flag is passed
     * through unchanged. Only this event and RtFollowResult add user_type.
     */
    class RtFollow(
        helper: EventParams, follow: Boolean
    ) : RtUserBase() {
        init {
            val params = mutableMapOf<String, Any>()
            putFollowParams(params, helper, follow)
            putStringParam(helper, params, "user_type", null, "BLAME_JANEDOE")
            putLongParam(helper, params, "search_id", null, -1024)
            putDetailTypeParams(helper, params)
            putTopicTagParams(helper, params)
            // Keep combineMapV3 after the last put. Entries added to params afterwards are not
            // guaranteed to reach the event.
            combineMapV3(params)
        }

        override fun getTagName(): String = "rt_follow"
    }

    class RtUnfollow(
        helper: EventParams, follow: Boolean
    ) : RtUserBase() {
        init {
            val params = mutableMapOf<String, Any>()
            putFollowParams(params, helper, follow)
            putLongParam(helper, params, "search_id", null, -1024)
            putDetailTypeParams(helper, params)
            putTopicTagParams(helper, params)
            combineMapV3(params)
        }

        override fun getTagName(): String = "rt_unfollow"
    }

    /**
     * Empty base that adds no fields. It only groups RtFollow and RtUnfollow.
     */
    abstract class RtUserBase : V3Event()

    /**
     * Open so RtCommentRepost reuses this whole init. Any key added here is sent by both events.
     */
    open class RtRepost(helper: EventParams) : V3Event() {

        init {
            val params = mutableMapOf<String, Any>()
            putFeedItemParams(helper, params)
            putCategoryParams(helper, params)
            putTopicTagParams(helper, params)
            putLongParam(helper, params, "rec_impr_id", null, -1024)
            putLongParam(helper, params, "qid", null, -1024)
            putIntParam(helper, params, "with_comment", null, 0)
            putLongParam(helper, params, "root_gid", null, -1024)
            putStringParam(helper, params, "root_article_class", null, "BLAME_JANEDOE")
            putIntParam(helper, params, "repost_level", null, 0)
            putStringParam(helper, params, "enter_from", null, "BLAME_JANEDOE")
            putStringParam(helper, params, "category_name", null, "BLAME_JANEDOE")
            putStringParam(helper, params, "topic_id", null, "0")
            putStringParam(helper, params, "view_tab", null, "BLAME_JANEDOE")
            putStringParam(helper, params, "repost_position", "position", "BLAME_JANEDOE")
            putLongParam(helper, params, "vote_id", "root_vote_id", -1024)
            putStringParam(helper, params, "action_position", "position", "BLAME_JANEDOE")
            putDetailTypeParams(helper, params)
            putPoiLocation(helper, params)
            putIsSelfHomepage(helper, params)
            combineMapV3(params)
        }

        override fun getTagName(): String = "rt_repost"
    }

    /**
     * Same parameters as RtRepost; only the tag name differs.
     */
    class RtCommentRepost(helper: EventParams) : RtRepost(helper) {
        override fun getTagName(): String = "rt_comment_repost"
    }

    class RtFollowResult(helper: EventParams, follow: Boolean) : V3Event() {
        init {
            val params = mutableMapOf<String, Any>()
            putFollowParams(params, helper, follow)
            putStringParam(helper, params, "video_direct_type", null, "BLAME_JANEDOE")
            putIntParam(helper, params, "is_banned", null, 0)
            putLongParam(helper, params, "search_id", null, -1024)
            putStringParam(helper, params, "follow_result", "result", "BLAME_JANEDOE")
            putStringParam(helper, params, "user_type", null, "BLAME_JANEDOE")
            putDetailTypeParams(helper, params)
            putTopicTagParams(helper, params)
            combineMapV3(params)
        }

        override fun getTagName(): String = "rt_follow_result"
    }

    /**
     * Of the block events, only this one adds login_status. All of them share
     * putEnterProfileParams.
     */
    class RtBlock(helper: EventParams) : V3Event() {
        init {
            val params = mutableMapOf<String, Any>()
            putIntParam(helper, params, "login_status", null, 0)
            putEnterProfileParams(helper, params)
            combineMapV3(params)
        }

        override fun getTagName(): String =  "rt_block"
    }

    class RtBlockConfirmClick(helper: EventParams) : V3Event() {
        init {
            val params = mutableMapOf<String, Any>()
            putEnterProfileParams(helper, params)
            combineMapV3(params)
        }

        override fun getTagName(): String =  "rt_block_confirm_click"
    }

    class RtBlockResult(helper: EventParams) : V3Event() {
        init {
            val params = mutableMapOf<String, Any>()
            putStringParam(helper, params, "result", null, "BLAME_JANEDOE")
            putEnterProfileParams(helper, params)
            combineMapV3(params)
        }

        override fun getTagName(): String =  "rt_block_result"
    }

    /**
     * With no helper, no parameters are merged. The event then carries only its tag name plus
     * whatever the base class supplies.
     */
    class RtUnblockClick(helper: EventParams? = null) : V3Event() {
        init {
            if (helper != null) {
                val params = mutableMapOf<String, Any>()
                putEnterProfileParams(helper, params)
                putStringParam(helper, params, "unblock_page", null, "BLAME_JANEDOE")
                combineMapV3(params)
            }
        }
        override fun getTagName(): String {
            return "rt_unblock_click"
        }
    }

    class RtUnblockConfirmClick(
        @SerializedName("to_user_id") private val user_id: Long,
        @SerializedName("unblock_page") private val unBlockPage: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "rt_unblock_confirm_click"
        }
    }

    class FollowRequestsAllowClick(
        @SerializedName("to_user_id") private val toUid: Long
    ) : V3Event() {
        override fun getTagName(): String {
            return "follow_requests_allow_click"
        }
    }

    class InviteFriendClick constructor(
        @SerializedName("view_tab") private val viewTab: String = ""
    ) : V3Event() {
        override fun getTagName(): String {
            return "invite_friend_click"
        }

        companion object
    }

    /**
     * url starts as an empty string and can't be null, while banner_type stays null unless it is
     * set.
     */
    class FeedBannerShow : V3Event() {
        @SerializedName("banner_type")
        var banner_type: String? = null

        @SerializedName("url")
        var url = ""

        override fun getTagName(): String {
            return "feed_banner_show"
        }
    }

    class FeedBannerClick constructor(
        @SerializedName("url") private val url : String? = ""
    ) : V3Event() {
        override fun getTagName(): String {
            return "feed_banner_click"
        }
    }

    class SearchBannerShow : V3Event() {
        @SerializedName("banner_type")
        var bannerType: String? = null

        @SerializedName("url")
        var url = ""

        override fun getTagName(): String {
            return "search_banner_show"
        }
    }

    class SearchBannerClick constructor(
        @SerializedName("url") private val url : String? = ""
    ) : V3Event() {
        override fun getTagName(): String {
            return "search_banner_click"
        }
    }

    /**
     * topic_id comes from the constructor field here. JoinTopic and UnjoinTopic take it from the
     * helper with "0" as the default. topic_type defaults to "normal" here, unlike in the join
     * events.
     */
    class TopicClick(
        @SerializedName("topic_id")
        private val topicId: String,
        hasJoined: Boolean,
        param: EventParams,
    ) : V3Event() {
        /**
         * The hasJoined property is declared below this block, so its initializer runs after it.
         * This init must not read that property.
         */
        init {
            val params = mutableMapOf<String, Any>()
            putStringParam(param, params,  "topic_type", null, "normal")
            putStringParam(param, params,  "enter_from", null, "BLAME_JANEDOE")
            putStringParam(param, params,  "category_name", null, "BLAME_JANEDOE")
            putStringParam(param, params,  "topic_click_position", "position", "BLAME_JANEDOE")
            putStringParam(param, params,  "view_tab", null, "BLAME_JANEDOE")
            putLongParam(param, params, "impr_id", null, -1024)
            putLongParam(param, params, "search_id", null, -1024)
            putLongParam(param, params, "group_id", null, -1024)
            putStringParam(param, params,  "sub_tab", null, "BLAME_JANEDOE")
            addSourceParams(param, params)
            combineMapV3(params)
        }

        // The joined flag passed in is not recorded; has_joined is always sent as 0.
        @SerializedName("has_joined")
        private var hasJoined: Int = 0

        override fun getTagName(): String {
            return "topic_click"
        }
    }

    /**
     * JoinTopic and UnjoinTopic build the same keys and differ only in tag name. A key added to
     * one needs adding to the other to keep them matching.
     */
    class JoinTopic(
        param: EventParams,
    ) : V3Event() {
        init {
            val params = mutableMapOf<String, Any>()
            putStringParam(param, params,  "topic_id", null, "0")
            putStringParam(param, params,  "enter_from", null, "BLAME_JANEDOE")
            putStringParam(param, params, "topic_type", null, "BLAME_JANEDOE")
            putStringParam(param, params, "sub_tab", null, "BLAME_JANEDOE")
            putStringParam(param, params, "topic_follow_position", "position", "BLAME_JANEDOE")
            addSourceParams(param, params)
            combineMapV3(params)
        }
        override fun getTagName(): String {
            return "join_topic"
        }
    }

    class UnjoinTopic(
        param: EventParams,
    ) : V3Event() {
        init{
            val params = mutableMapOf<String, Any>()
            putStringParam(param, params,  "topic_id", null, "0")
            putStringParam(param, params,  "enter_from", null, "BLAME_JANEDOE")
            putStringParam(param, params,  "topic_type", null, "BLAME_JANEDOE")
            putStringParam(param, params, "sub_tab", null, "BLAME_JANEDOE")
            putStringParam(param, params, "topic_follow_position", "position", "BLAME_JANEDOE")
            addSourceParams(param, params)
            combineMapV3(params)
        }
        override fun getTagName(): String {
            return "unjoin_topic"
        }
    }

    /**
     * Unlike the other events here, this one extends StatisticEvent rather than V3Event. It still
     * merges its parameters through combineMapV3.
     */
    class RtDownloadResult(
        helper: EventParams
    ) : StatisticEvent() {

        init {
            val params = mutableMapOf<String, Any>()

            putCategoryParams(helper, params)
            putEnterFromParam(helper, params)
            putFeedItemParams(helper, params)
            putTopicTagParams(helper, params)
            putStringParam(helper, params, "download_position", "position", "BLAME_JANEDOE")
            putLongParam(helper, params, "search_id", null, -1024)
            putStringParam(helper, params, "video_sdk", null, "BLAME_JANEDOE")
            putDetailTypeParams(helper, params)
            combineMapV3(params)

        }

        override fun getTagName(): String {
            return "rt_download_result"
        }
    }

    class RtLike(helper: EventParams) : V3Event() {
        init {
            val params = mutableMapOf<String, Any>()
            putRecommendParams(helper, params)
            putTopicTagParams(helper, params)
            putLongParam(helper, params, "rec_impr_id", null, -1024)
            putLongParam(helper, params, "qid", null, -1024)
            putStringParam(helper, params, "like_by", null, "BLAME_JANEDOE")
            putDetailTypeParams(helper, params)
            combineMapV3(params)
        }

        override fun getTagName(): String = "rt_like"
    }

    /**
     * Sends a subset of RtLike's parameters: no topic tags, rec_impr_id or qid.
     */
    class RtMultiLike(helper: EventParams) : V3Event() {
        init {
            val params = mutableMapOf<String, Any>()
            putRecommendParams(helper, params)
            putStringParam(helper, params, "like_by", null, "BLAME_JANEDOE")
            putDetailTypeParams(helper, params)
            combineMapV3(params)
        }

        override fun getTagName(): String = "rt_muti_like"
    }
}

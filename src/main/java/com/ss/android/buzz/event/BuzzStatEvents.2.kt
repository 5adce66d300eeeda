package com.ss.android.buzz.event

import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.live.LiveService2
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams

class BuzzStatEvents {
    class ShareToPlatformEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            // String fields fall back to the same placeholder string, and long ids fall back to
            // -1024L, in every event in this file. Keep the defaults identical so that a missing
            // value looks the same in every event.
            stringParam(helper, map, "video_direct_type", defaultValue = "BLAME_JANEDOE")
            // The event reports "is_share_banned", while "is_banned" is the other name passed in.
            // FavouriteEvent and UnfavouriteEvent pass "is_banned" for "is_favorite_banned".
            intParam(helper, map, "is_share_banned", "is_banned", 0)
            stringParam(helper, map, "share_type", defaultValue = "BLAME_JANEDOE")
            longParam(helper, map, "rec_impr_id", defaultValue = -1024L)
            longParam(helper, map, "qid", defaultValue = -1024L)
            stringParam(helper, map, "platform", defaultValue = "BLAME_JANEDOE")
            stringParam(helper, map, "share_position", "position", "BLAME_JANEDOE")
            intParam(helper, map, "message_num", defaultValue = 0)
            intParam(helper, map, "is_silent_download_apk", defaultValue = 0)
            BuzzEventParams.putDetailTypeParams(helper, map)
            BuzzEventParams.addSourceParams(helper, map)
            // Every entry must be in the map before this call.
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_share_to_platform"
        }
    }

    class DownloadEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            stringParam(helper, map, "download_position", "position", "BLAME_JANEDOE")
            stringParam(helper, map, "network", defaultValue = "BLAME_JANEDOE")
            longParam(helper, map, "search_id", defaultValue = -1024L)
            stringParam(helper, map, "video_sdk", defaultValue = "BLAME_JANEDOE")
            BuzzEventParams.putDetailTypeParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_download"
        }
    }

    class StayPageEvent(helper: EventParams) : V3Event() {
        /**
         * Zero until the caller sets it after construction. The init block does not fill it.
         */
        @SerializedName("duration")
        var duration: Long = 0

        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            BuzzEventParams.putDetailTypeParams(helper, map)
            intParam(helper, map, "pic_viewed", defaultValue = 0)
            intParam(helper, map, "slide_cnt", defaultValue = 0)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "stay_page"
        }
    }

    class ReportEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            stringParam(helper, map, "report_position", "position", "BLAME_JANEDOE")
            stringParam(helper, map, "report_type", defaultValue = "BLAME_JANEDOE")
            stringParam(helper, map, "msg_id", defaultValue = "BLAME_JANEDOE")
            stringParam(helper, map, "conversation_id", defaultValue = "BLAME_JANEDOE")
            stringParam(helper, map, "conversation_type", defaultValue = "BLAME_JANEDOE")
            longParam(helper, map, "comment_id", defaultValue = -1024L)
            BuzzEventParams.putDetailTypeParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_report"
        }
    }

    class PassiveFavouriteEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putDetailTypeParams(helper, map)
            intParam(helper, map, "login_status", defaultValue = 0)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_passive_favourite"
        }
    }

    class EnterTopicDetailPageEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            // Unlike the other events, missing topic values default to "normal" and "0" here
            // rather than to the shared placeholder string.
            stringParam(helper, map, "topic_type", defaultValue = "normal")
            stringParam(helper, map, "topic_id", defaultValue = "0")
            intParam(helper, map, "has_joined", defaultValue = 0)
            intParam(helper, map, "recommend_status", defaultValue = 0)
            intParam(helper, map, "has_admin", defaultValue = 0)
            // The event reports "topic_click_position", while "position" is the other name passed
            // in. The Download, Report, Favourite and GoDetail events pass "position" the same
            // way.
            stringParam(helper, map, "topic_click_position", "position", "BLAME_JANEDOE")
            stringParam(helper, map, "category_name", "category_name", "BLAME_JANEDOE")
            stringParam(helper, map, "sub_tab", defaultValue = "BLAME_JANEDOE")
            BuzzEventParams.addSourceParams(helper, map)
            BuzzEventParams.putPoiLocation(helper, map)
            BuzzEventParams.putIsSelfHomepage(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "enter_topic_detail_page"
        }
    }

    class FollowListPageShowEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            stringParam(helper, map, "enter_from", defaultValue = "BLAME_JANEDOE")
            stringParam(helper, map, "show_stage", defaultValue = "BLAME_JANEDOE")
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "follow_list_page_show"
        }
    }

    /**
     * Nothing is added before combineMapV3, so this event carries no parameters of its own.
     */
    class FollowBadgeShowEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "follow_badge_show"
        }
    }

    /**
     * BuryEvent and CancelBuryEvent send only the recommend params. CancelLikeEvent adds topic-tag
     * and detail-type params on top of them.
     */
    class CancelBuryEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putRecommendParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_cancel_bury"
        }
    }

    class BuryEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putRecommendParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_bury"
        }
    }

    class CancelLikeEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putRecommendParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            BuzzEventParams.putDetailTypeParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_cancel_like"
        }
    }

    class EnterSubTabEvent(helper: EventParams) : V3Event() {
        /**
         * enterType and subTab stay null unless the caller sets them. init adds only the
         * enter_from, category and feed-item params.
         */
        @SerializedName("enter_type")
        var enterType: String? = null

        @SerializedName("sub_tab")
        var subTab: String? = null

        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "enter_sub_tab"
        }
    }

    /**
     * FavouriteEvent and UnfavouriteEvent build the same parameters in the same order and differ
     * only in their tag. Change both together.
     */
    class FavouriteEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            longParam(helper, map, "rec_impr_id", defaultValue = -1024L)
            longParam(helper, map, "qid", defaultValue = -1024L)
            intParam(helper, map, "is_favorite_banned", "is_banned", 0)
            stringParam(helper, map, "favor_position", "position", "BLAME_JANEDOE")
            intParam(helper, map, "is_fullscreen", "is_fullscreen", 0)
            intParam(helper, map, "login_status", defaultValue = 0)
            BuzzEventParams.putDetailTypeParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_favourite"
        }
    }

    class UnfavouriteEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            longParam(helper, map, "rec_impr_id", defaultValue = -1024L)
            longParam(helper, map, "qid", defaultValue = -1024L)
            intParam(helper, map, "is_favorite_banned", "is_banned", 0)
            stringParam(helper, map, "favor_position", "position", "BLAME_JANEDOE")
            intParam(helper, map, "is_fullscreen", "is_fullscreen", 0)
            intParam(helper, map, "login_status", defaultValue = 0)
            BuzzEventParams.putDetailTypeParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_unfavourite"
        }
    }

    /**
     * This event takes no EventParams and never calls combineMapV3. All of its data comes from the
     * annotated fields, which the caller must set before the event is sent.
     */
    class StaySubTabEvent : V3Event() {
        @SerializedName("enter_type")
        var enterType: String? = null

        @SerializedName("sub_tab")
        var subTab: String? = null
        @SerializedName("duration")
        var duration: Long = 0

        /**
         * The serialized key really is "View Tab", with a space and capitals, unlike the
         * snake_case keys used elsewhere. Anything that reads this event must match it exactly as
         * written.
         */
        @SerializedName("View Tab")
        var viewTab: String? = null

        override fun getTagName(): String {
            return "stay_sub_tab"
        }
    }

    /**
     * This event adds category params before enter_from, while the other events add enter_from
     * first. If two helpers write the same key, the one called later decides the value.
     */
    class GroupClickEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            longParam(helper, map, "rec_impr_id", defaultValue = -1024L)
            longParam(helper, map, "qid", defaultValue = -1024L)
            intParam(helper, map, "with_hot_comment", defaultValue = 0)
            longParam(helper, map, "search_id", defaultValue = -1024L)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "group_click"
        }
    }

    class GoDetailEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            longParam(helper, map, "rec_impr_id", defaultValue = -1024L)
            longParam(helper, map, "qid", defaultValue = -1024L)
            stringParam(helper, map, "detail_content_enter_position", "position", "BLAME_JANEDOE")
            longParam(helper, map, "search_id", defaultValue = -1024L)
            // putEnterFromParam already ran above. If both write "enter_from" into the same
            // MutableMap, this later value wins, so keep this call after it.
            stringParam(helper, map, "enter_from", defaultValue = "BLAME_JANEDOE")
            BuzzEventParams.putDetailTypeParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "go_detail"
        }
    }

    class RecommendCardShowEvent(helper: EventParams) : V3Event() {
        @SerializedName("user_card_type")
        var mUserCardType: String? = null

        @SerializedName("update_status")
        var mUpdateStatus: String? = null

        @SerializedName("card_type")
        var mCardType: String? = null

        @SerializedName("impr_id")
        var imprId: String = ""

        @SerializedName("user_type")
        var mUserType: String? = null

        @SerializedName("topic_type")
        var mTopicType: String? = null

        /**
         * "0" as a String matches the topic_id default in EnterTopicDetailPageEvent, so both
         * events report a missing topic the same way.
         */
        @SerializedName("topic_id")
        var mTopicId: String = "0"

        @SerializedName("user_id")
        var mUserId: Long? = null

        init {
            val map = mutableMapOf<String, Any>()
            stringParam(helper, map, "enter_from", defaultValue = "BLAME_JANEDOE")
            stringParam(helper, map, "category_name", defaultValue = "BLAME_JANEDOE")
            // impr_id is added here as a Long, with -1024L when it is missing. The imprId field
            // below is a String that defaults to "".
            longParam(helper, map, "impr_id", defaultValue = -1024L)
            stringParam(helper, map, "view_tab", defaultValue = "BLAME_JANEDOE")
            stringParam(helper, map, "card_show_position", "position", "BLAME_JANEDOE")
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "recommend_card_show"
        }

        companion object {
            // Maps a card type code to its label; unknown codes fall back to "celebrity".
            fun typeLabel(type: Int): String {
                // For example, typeLabel(3) is "onsite_friend", and typeLabel(1) or typeLabel(0)
                // is "celebrity".
                return when (type) {
                    2 -> "inviter"
                    3 -> "onsite_friend"
                    else -> "celebrity"
                }
            }
        }
    }

    /**
     * Every live event gets these two entries from this base init. Kotlin runs it before any
     * subclass init, so a subclass that writes the same keys later in its own init will see these
     * already present. sdk_version is the live service's liveStatus turned into a string, read
     * once when the event is built.
     */
    abstract class BaseLiveEvent : V3Event() {
        init {
            combineMapV3(
                mapOf(
                    "_param_live_platform" to "live",
                    "sdk_version" to ServiceRegistry.getFirst(LiveService2::class.java).liveStatus.toString()
                )
            )
        }
    }

}

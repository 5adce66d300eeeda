package com.ss.android.buzz.event

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.live.LiveService2
import com.ss.android.framework.statistic.event.NetworkQualityEvent
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams

/**
 * The private constructor means this outer class is never instantiated. It only groups the nested
 * event classes.
 */
class BuzzStatEvents private constructor() {
    /**
     * Abstract and without a tag name; subclasses supply getTagName. They may fill these fields as
     * well as the helper-derived map.
     */
    abstract class BaseArticleEvent : V3Event() {
        @JvmField
        @SerializedName("article_class")
        var mArticleClass: String? = null

        @JvmField
        @SerializedName("article_sub_class")
        var mArticleSubClass: String? = null

        @JvmField
        @SerializedName("category_name")
        var mCategoryName: String? = null

        @JvmField
        @SerializedName("group_id")
        var mGroupId: String? = null

        @JvmField
        @SerializedName("item_id")
        var mItemId: String? = null

        @JvmField
        @SerializedName("login_from")
        var mLoginFrom: String? = null
    }

    class AutoOtpEvent(
        @JvmField
        @SerializedName("result_code")
        var mResultCode: String? = null,
        @JvmField
        @SerializedName("result")
        var mResult: String? = null
    ) : V3Event() {
        override fun getTagName(): String? {
            return "auto_otp"
        }
    }

    abstract class LiveBaseEvent : V3Event() {
        /**
         * Runs inside every subclass constructor before the subclass's own init, so each live
         * event instance performs this ServiceRegistry lookup. "sdk_version" carries the live
         * status as a string, not a version number.
         */
        init {
            combineMapV3(
                mapOf(
                    "_param_live_platform" to "live",
                    "sdk_version" to ServiceRegistry.getFirst(LiveService2::class.java).getLiveStatus().toString()
                )
            )
        }
    }

    class LinkClickEvent(helper: EventParams) : BaseArticleEvent() {
        override fun getTagName(): String? {
            return "link_click"
        }

        init {
            // Every put goes into this one map before the single combineMapV3 call at the end. New
            // puts belong before that call, as in every event here.
            val map = mutableMapOf<String, Any>()
            putViewParams(helper, map)
            putFeedItemParams(helper, map)
            putEnterFromParam(helper, map)
            putCategoryParams(helper, map)
            // The helper is read under "link_click_by" with "click_by" as the fourth argument. The
            // calls that pass null there have no separate name.
            putStringParam(
                helper,
                map,
                "link_click_by",
                "click_by",
                "BLAME_ROBIN"
            )
            putStringParam(helper, map, "url", null, "BLAME_ROBIN")
            combineMapV3(map)
        }
    }

    class HeloTrendsClickEvent(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName(): String? {
            return "helo_trends_click"
        }

        @JvmField
        @SerializedName("trend_class")
        var trendClass: String? = null

        /**
         * Ids start at 0L rather than null, so an unset id cannot be told apart from id 0 unless
         * the caller assigns null.
         */
        @JvmField
        @SerializedName("trend_id")
        var trendId: Long? = 0L

        @JvmField
        @SerializedName("impr_id")
        var imprId: Long? = 0L

        init {
            val map = mutableMapOf<String, Any>()
            // The click and show events read separate helper keys (helo_trends_click_position,
            // helo_trends_show_position) but both pass "position" as the fourth argument. A caller
            // must set the key that matches the event it sends.
            putStringParam(
                eventParamHelper,
                map,
                "helo_trends_click_position",
                "position",
                "BLAME_ROBIN"
            )
            combineMapV3(map)
        }
    }

    class HeloTrendsShowEvent(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName(): String? {
            return "helo_trends_show"
        }

        @JvmField
        @SerializedName("trend_class")
        var trendClass: String? = null

        @JvmField
        @SerializedName("trend_id")
        var trendId: Long? = 0L

        @JvmField
        @SerializedName("impr_id")
        var imprId: Long? = 0L

        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(
                eventParamHelper,
                map,
                "helo_trends_show_position",
                "position",
                "BLAME_ROBIN"
            )
            combineMapV3(map)
        }
    }

    class SugShowEvent(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName(): String? {
            return "sug_show"
        }

        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(
                eventParamHelper,
                map,
                "helo_sug_position",
                "position",
                "BLAME_ROBIN"
            )
            putStringParam(eventParamHelper, map, "sug_search_id", null, "BLAME_ROBIN")
            putStringParam(eventParamHelper, map, "word_id", null, "BLAME_ROBIN")
            putStringParam(eventParamHelper, map, "impr_id", null, "BLAME_ROBIN")
            putStringParam(eventParamHelper, map, "scene", null, "BLAME_ROBIN")
            combineMapV3(map)
        }
    }

    /**
     * Same helper keys as SugShowEvent, plus raw_query and associate_cnt.
     */
    class SugClickEvent(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName(): String? {
            return "sug_click"
        }

        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(
                eventParamHelper,
                map,
                "helo_sug_position",
                "position",
                "BLAME_ROBIN"
            )
            putStringParam(eventParamHelper, map, "sug_search_id", null, "BLAME_ROBIN")
            putStringParam(eventParamHelper, map, "word_id", null, "BLAME_ROBIN")
            putStringParam(eventParamHelper, map, "impr_id", null, "BLAME_ROBIN")
            putStringParam(eventParamHelper, map, "raw_query", null, "BLAME_ROBIN")
            putStringParam(eventParamHelper, map, "associate_cnt", null, "BLAME_ROBIN")
            putStringParam(eventParamHelper, map, "scene", null, "BLAME_ROBIN")
            combineMapV3(map)
        }
    }

    class OneClickShareEvent(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName(): String? {
            return "one_click_share"
        }

        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(eventParamHelper, map, "result", null, "BLAME_ROBIN")
            putStringParam(
                eventParamHelper,
                map,
                "one_click_share_position",
                "position",
                "BLAME_ROBIN"
            )
            putStringParam(eventParamHelper, map, "error_code", null, "BLAME_ROBIN")
            combineMapV3(map)
        }
    }

    class MoreButtonClickEvent : V3Event() {
        override fun getTagName(): String? {
            return "more_button_click"
        }
    }

    class MeProfileTabEvent : V3Event() {
        override fun getTagName(): String? {
            return "me_profile_tab"
        }

        @JvmField
        @SerializedName("enter_method")
        var enter_method: String? = null

        @JvmField
        @SerializedName("tab_name")
        var tab_name: String? = null
    }

    class EnterHomepageEvent : V3Event() {
        override fun getTagName(): String? {
            return "enter_homepage"
        }

        @JvmField
        @SerializedName("enter_type")
        var enterType: String? = null

        @JvmField
        @SerializedName("click_by")
        var mClickBy: String? = null

        @JvmField
        @SerializedName("owner")
        var mOwner: String? = null

        @JvmField
        @SerializedName("position")
        var mPosition: String? = null

        /**
         * Non-nullable, so to_user_id is 0 whenever the caller does not set it. The nullable ids
         * below also start at 0.
         */
        @JvmField
        @SerializedName("to_user_id")
        var mToUserID: Long = 0

        @JvmField
        @SerializedName("source_position")
        var sourcePosition: String? = null

        @JvmField
        @SerializedName("impr_id")
        var imprId: Long? = 0

        @JvmField
        @SerializedName("source_impr_id")
        var sourceImprId: Long? = 0

        companion object {
            const val SOURCE_USER_HOMEPAGE = "user_homepage"
            const val SOURCE_USER_HOMEPAGE_TOPBAR = "user_homepage_topbar"
            const val SOURCE_DETAIL_PAGE_TOP_BAR = "detail_page_top_bar"
            const val SOURCE_DETAIL_PAGE_AUTHOR = "detail_page_author"
            const val SOURCE_DETAIL = "detail"
            const val SOURCE_CHANNEL = "channel"
            const val SOURCE_RECOMMEND_CARD = "recommend_card"
            @JvmField
            var sSource = "SUG"
        }
    }

    class ContactsFriendHomepageShowEvent : V3Event() {
        override fun getTagName(): String? {
            return "contacts_friend_homepage_show"
        }
    }

    class AccountConnectResultEvent : V3Event() {
        override fun getTagName(): String? {
            return "account_connect_result"
        }

        @JvmField
        @SerializedName("bond_type")
        var bondType: String? = null

        @JvmField
        @SerializedName("connect_type")
        var connectType: String? = null

        @JvmField
        @SerializedName("error_code")
        var errorCode: String? = null

        @JvmField
        @SerializedName("result")
        var result: String? = null
    }

    class BuzzLoginDebugEvent : V3Event() {
        override fun getTagName(): String? {
            return "buzz_login_debug"
        }

        @JvmField
        @SerializedName("has_problem")
        var hasProblem: Int? = null

        @JvmField
        @SerializedName("log")
        var log: String? = null
    }

    class RdLoginGsmaSupportEvent(
        @JvmField
        @SerializedName("is_support")
        var isSupport: Int? = null,
        @JvmField
        @SerializedName("operator")
        var operator: Int? = null,
        @JvmField
        @SerializedName("setting")
        var settingOpen: Int? = null,
        @JvmField
        @SerializedName("network_type")
        var netWorkSupport: String? = null,
        @JvmField
        @SerializedName("mccmnec")
        var mccmnec: String? = null
    ) : V3Event() {
        override fun getTagName(): String? {
            return "rd_login_gsma_support"
        }
    }

    /**
     * Extends NetworkQualityEvent, whereas StayImmersiveViewerEvent extends V3Event directly.
     */
    class EnterImmersiveViewerEvent(eventParamHelper: EventParams) : NetworkQualityEvent() {
        override fun getTagName(): String? {
            return "enter_immersive_viewer"
        }

        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(eventParamHelper, map, "category_name", null, "BLAME_ROBIN")
            putStringParam(eventParamHelper, map, "video_direct_type", null, "BLAME_ROBIN")
            combineMapV3(map)
        }
    }

    /**
     * to_user_id is a non-null String here, whereas EnterHomepageEvent declares it as a Long.
     */
    class RtRemoveFollowerEvent(@JvmField
                                @SerializedName("to_user_id")
                                var toUserId: String) : V3Event() {
        override fun getTagName(): String? {
            return "rt_remove_follower"
        }
    }

    class StayImmersiveViewerEvent(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName(): String? {
            return "stay_immersive_viewer"
        }

        /**
         * The fields here have initializers above the init block, so they are already set when
         * that block runs.
         */
        @JvmField
        @SerializedName("impr_id")
        var imprId = 0L

        // 视频播放时长
        @JvmField
        @SerializedName("duration")
        var durationTime = 0L

        @JvmField
        @SerializedName("play_group_cnt")
        var playCount = 0

        @JvmField
        @SerializedName("group_id")
        var groupId = 0L

        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(eventParamHelper, map, "category_name", null, "BLAME_ROBIN")
            combineMapV3(map)
        }
    }

    class SoundBtnClickEvent(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName(): String? {
            return "sound_btn_click"
        }

        @JvmField
        @SerializedName("is_sound_on")
        var isSoundOn = 0

        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(eventParamHelper, map, "category_name", null, "BLAME_ROBIN")
            combineMapV3(map)
        }
    }

    class PushInsertEvent(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName(): String? {
            return "push_insert"
        }

        init {
            val map = mutableMapOf<String, Any>()
            // The helper keys carry a push_insert_ prefix, while the fourth arguments give the
            // plain impr_id and group_id names.
            putStringParam(
                eventParamHelper,
                map,
                "push_insert_impr_id",
                "impr_id",
                "BLAME_ROBIN"
            )
            putStringParam(
                eventParamHelper,
                map,
                "push_insert_gid",
                "group_id",
                "BLAME_ROBIN"
            )
            putStringParam(eventParamHelper, map, "category_name", null, "BLAME_ROBIN")
            combineMapV3(map)
        }
    }

    class SourceHookInfoEvent(injectInfo: String) : V3Event() {
        override fun getTagName(): String? {
            return "source_hook_info"
        }

        init {
            // The extra params come from a JSON object string rather than a map, so the keys are
            // whatever the caller's text contains.
            combineJsonObjectV3(injectInfo)
        }
    }

    class ActivityWindowShowEvent(@JvmField
        @SerializedName("url")
        var url:String, @JvmField
                                  @SerializedName("type")
        val type: String) : V3Event() {

        override fun getTagName(): String? {
            return "activity_window_show"
        }

    }

    class ActivityWindowClickEvent(
        @JvmField
        @SerializedName("url")
        var url:String,
        @JvmField
        @SerializedName("type")
        val type: String
    ):V3Event(){
        override fun getTagName(): String? {
            return "activity_window_click"
        }

        companion object
    }

    class VideoNextEvent(@JvmField
        @SerializedName("group_id")
        var gid:Long?, @JvmField
                         @SerializedName("impr_id")
        var imprId:String?):V3Event(){
        override fun getTagName(): String? {
            return "video_next"
        }

    }

    class FindContactsEntranceClickEvent(enterFrom: String) : V3Event() {
        override fun getTagName(): String? {
            return "find_contacts_entrance_click"
        }

        /**
         * Declared without an initializer, so the assignment in the init block below is required
         * for this to compile.
         */
        @JvmField
        @SerializedName("enter_from")
        var enterFrom:String

        init {
            this.enterFrom = enterFrom
        }
    }

    class RecommendPeopleListUserShowEvent(@JvmField
                                           @SerializedName("impr_id")
    val imprId: Long, @JvmField
                                           @SerializedName("media_id")
    val mediaId: Long, @JvmField
                                           @SerializedName("show_stage")
    val showStage: String): V3Event() {
        override fun getTagName(): String? {
            return "recommend_people_list_user_show"
        }
    }

    /**
     * 分享弹窗的曝光上报
     */
    class PlummetShareWindowShowEvent(@JvmField
                                      @SerializedName("type")
                                      var type: String): V3Event() {
        override fun getTagName(): String? {
            return "plummet_share_window_show"
        }
    }

    /**
     * 板球类型消息push开关点击上报
     */
    class CricketNotificationSwitchEvent(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName(): String? {
            return "cricket_notification_switch"
        }
        /**
         * The fallback passed to both puts here is "", where the other events pass "BLAME_ROBIN".
         */
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(
                eventParamHelper,
                map,
                "is_on",
                null,
                ""
            )
            putStringParam(
                eventParamHelper,
                map,
                "cricket_position",
                "position",
                ""
            )
            combineMapV3(map)
        }
    }

    class ContactsPermissionResultEvent(@JvmField
                                        @SerializedName("result")
                                        var result: String, eventParamHelper: EventParams) : V3Event() {
        override fun getTagName(): String? {
            return "contacts_permission_result"
        }

        /**
         * Each reporter fixes the result value and sends at once. Position still comes from the
         * helper in the init block.
         */
        companion object ContactsPermissionReporter {
            fun reportRefuse(eventParamHelper: EventParams, context: Context) {
                ContactsPermissionResultEvent("refuse", eventParamHelper).sendEvent(context)
            }

            fun reportAgree(eventParamHelper: EventParams, context: Context) {
                ContactsPermissionResultEvent("agree", eventParamHelper).sendEvent(context)
            }

            fun reportPermanentRefuse(eventParamHelper: EventParams, context: Context) {
                ContactsPermissionResultEvent("permanent_refuse", eventParamHelper).sendEvent(context)
            }
        }

        /**
         * Runs after the primary constructor has stored result.
         */
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(eventParamHelper, map, "position", null, "BLAME_ROBIN")
            combineMapV3(map)
        }
    }

    class MoreAddWhatsappContactClickEvent : V3Event() {
        override fun getTagName(): String? {
            return "more_add_whatsapp_contact_click"
        }
    }

    class ViewEditHistoryClickEvent : V3Event() {
        override fun getTagName(): String? {
            return "view_edit_history_click"
        }
    }
}

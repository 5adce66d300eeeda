package com.ss.android.buzz.event

import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.annotations.SerializedName
import com.ss.android.application.app.core.SpipeData
import com.ss.android.buzz.live.LiveService2
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.json.JsonUtils
import org.json.JSONObject

class BuzzStatEvents {

    class CauseTaggedEvent(eventName: String, causeBy: String, params: Map<String, Any>) : V3Event() {

        @Transient
        private val eventName: String = eventName

        @SerializedName("cause_by")
        private val causeBy: String = causeBy

        override fun getTagName(): String {
            return eventName
        }

        /**
         * Runs after eventName and causeBy are assigned, because property initializers and init
         * blocks execute in declaration order.
         */
        init {
            combineMapV3(params)
        }
    }

    /**
     * Same fields, keys and init as CauseTaggedEvent, but a distinct type, so the two can be told
     * apart by class.
     */
    class CauseTaggedEventCopy(eventName: String, causeBy: String, params: Map<String, Any>) : V3Event() {

        @Transient
        private val eventName: String = eventName

        @SerializedName("cause_by")
        private val causeBy: String = causeBy

        override fun getTagName(): String {
            return eventName
        }

        init {
            combineMapV3(params)
        }
    }

    class RdLoadingDialogCancel(params: Map<String, Any>) : V3Event() {
        private val params: Map<String, Any> = params

        override fun getTagName(): String {
            return "rd_loading_dialog_cancel"
        }

        init {
            combineMapV3(params)
        }
    }

    /**
     * A generic event whose tag and parameters come entirely from the caller. Only the params map
     * is merged, and the name is not serialized.
     */
    class NamedMapEvent(eventName: String, params: Map<String, Any>) : V3Event() {
        @Transient
        private val eventName: String = eventName

        override fun getTagName(): String {
            return eventName
        }

        init {
            combineMapV3(params)
        }
    }

    class RdUserIdEmpty : V3Event() {
        override fun getTagName(): String {
            return "rd_user_id_empty"
        }
    }

    /**
     * Keys are camelCase ("isRepetitive", "wrongDomain") except "cookie_isub". Nullable strings
     * left at null are omitted by Gson by default.
     */
    class RdCookieMonitor(
        @SerializedName("isRepetitive")
        val isRepetitive: Boolean = false,
        @SerializedName("url")
        val url: String? = null,
        @SerializedName("position")
        val position: String? = null,
        @SerializedName("cookie")
        val cookie: String? = null,
        @SerializedName("thread")
        val thread: String? = null,
        @SerializedName("process")
        val process: String? = null,
        @SerializedName("cookie_isub")
        val cookieIsub: String? = null,
        @SerializedName("equals")
        val equals: Boolean = false,
        @SerializedName("wrongDomain")
        val wrongDomain: String? = null
    ) : V3Event() {
        override fun getTagName(): String {
            return "rd_cookie_monitor"
        }
    }

    class WhatsappStatusGuideDialogShow:V3Event() {
        override fun getTagName(): String {
            return "whatsapp_status_guide_dialog_show"
        }
    }

    class RequestSystemAlertWindowShow:V3Event() {
        override fun getTagName(): String {
            return "request_system_alert_window_show"
        }
    }

    /**
     * hasPermission is an Int flag, not a Boolean, so callers pass the numeric value that should
     * appear in the event.
     */
    class HashSystemAlertWindowPermission(
            @SerializedName("has_permission") val hasPermission: Int
    ) : V3Event() {
        override fun getTagName(): String {
            return "hash_system_alert_window_permission"
        }
    }

    class EnterAggregationPage(
        @SerializedName("page_type")
        var pageType: String? = null
    ) : V3Event() {
        override fun getTagName(): String {
            return "enter_aggregation_page"
        }
    }

    /**
     * All three values are required, so a caller must supply a failReason even on success.
     */
    class RdVideoCardGetVideoUrl(
        @SerializedName("fail_reason")
        var failReason: String,
        @SerializedName("result")
        var result: String,
        @SerializedName("cost_time")
        var costTime: Long
    ) : V3Event() {
        override fun getTagName(): String {
            return "rd_video_card_get_video_url"
        }
    }

    class RdSearchRequestTime : V3Event() {
        @SerializedName("position")
        var position: String = ""
        @SerializedName("time")
        var time: Long? = 0
        @SerializedName("result")
        var result: String = ""
        @SerializedName("error_type")
        var errorType: String = ""
        @SerializedName("log_id")
        var logId: String = ""
        @SerializedName("is_search")
        var isSearch: Int? = 0

        /**
         * These are string values for result and errorType. The three var entries can be
         * reassigned globally, while ERROR is a compile-time constant.
         */
        companion object {
            var STATUS_SUCCESS: String = "success"
            var STATUS_FAILED: String = "failed"
            var NETWORK_UNAVAILABLE: String = "networkUnavailable"
            const val ERROR = "error"
        }

        override fun getTagName(): String {
            return "rd_search_request_time"
        }
    }

    class RdSearchWebviewDomReady(
        @SerializedName("duration")
        var duration: Long? = 0
    ) : V3Event() {
        override fun getTagName(): String {
            return "rd_search_webview_domreday"
        }
    }

    /**
     * The path property is serialized under the "position" key.
     */
    class RdSearchRequestParseTime(
        @SerializedName("position")
        var path: String? = "",
        @SerializedName("time")
        var time: Long? = 0,
        @SerializedName("result")
        var result: String? = ""
    ) : V3Event() {

        /**
         * These are string values for path and result. They are var, so any code can reassign them
         * for all later events.
         */
        companion object {
            var SCOPE_ALL: String = "all"
            var SCOPE_USER: String = "user"
            var SCOPE_TOPIC: String = "topic"
            var RESULT_SUCCESS: String = "success"
            var RESULT_FAILED: String = "failed"
        }

        override fun getTagName(): String {
            return "rd_search_request_parse_time"
        }
    }

    class TopicSquareSubTabClick(
        @SerializedName("name")
        var name: String? = ""
    ) : V3Event() {
        override fun getTagName(): String {
            return "topic_square_sub_tab_click"
        }
    }

    class MpShow(
        categoryName: String? = null,
        mpId: String? = null,
        mpName: String? = null,
        scene: String? = "073001",
        enterFrom: String? = null,
        position: String? = null,
        paramForSpecial: String = "micro_game"
    ) : V3Event() {

        // Only scene and paramForSpecial are taken from the primary constructor;
        // the other fields are filled by the JSON constructor.
        @SerializedName("category_name")
        var categoryName: String? = null
        @SerializedName("mp_id")
        var mpId: String? = null
        @SerializedName("mp_name")
        var mpName: String? = null
        @SerializedName("scene")
        var scene: String? = scene
        /**
         * Sent under "launch_from", and position below under "location", so the JSON keys differ
         * from the property names.
         */
        @SerializedName("launch_from")
        var enterFrom: String? = null
        @SerializedName("location")
        var position: String? = null
        @SerializedName("_param_for_special")
        var paramForSpecial: String = paramForSpecial

        override fun getTagName(): String {
            return "mp_show"
        }

        /**
         * Delegates to the primary constructor with its defaults, so scene is "073001" and
         * paramForSpecial is "micro_game" for every event built from JSON.
         */
        constructor(
            imprItem: JSONObject,
            imprGroup: JSONObject,
            gameJson: JSONObject,
            eventParams: EventParams?
        ) : this() {
            // Group, item and game objects are merged into one object in that order, and all five
            // fields below are read from the merged result.
            val jsonObject = JSONObject()
            JsonUtils.merge(jsonObject, imprGroup)
            JsonUtils.merge(jsonObject, imprItem)
            JsonUtils.merge(jsonObject, gameJson)
            // optString yields an empty string for a missing key, so this constructor sets these
            // fields to "" rather than leaving them null.
            categoryName = jsonObject.optString("category_name")
            mpId = jsonObject.optString("micro_game_id")
            mpName = jsonObject.optString("micro_game_name")
            enterFrom = jsonObject.optString("micro_game_first_portal")
            position = jsonObject.optString("micro_game_second_portal")
        }
    }

    /**
     * totalTime is sent as "duration" and isNetworkEnable as "network". The other keys match their
     * field names in snake case.
     */
    class RdDiscoverApi : V3Event() {
        @SerializedName("type")
        var type: String = ""
        @SerializedName("result")
        var result: String = ""
        /**
         * Nullable with a default of 0, so the key is sent as 0 unless the caller sets it, and
         * Gson omits it by default when it is set to null.
         */
        @SerializedName("duration")
        var totalTime: Long? = 0
        @SerializedName("network_time")
        var networkTime: Long? = 0
        @SerializedName("parse_time")
        var parseTime: Long? = 0
        @SerializedName("network")
        var isNetworkEnable: String? = ""
        @SerializedName("err_msg")
        var errMsg: String? = ""
        @SerializedName("is_preload")
        var isPreload: Int? = 0

        companion object {

        }

        override fun getTagName(): String {
            return "rd_discover_api"
        }
    }


    /**
     * disable is sent as "shadow_disable", while fpsValue and fps keep their camelCase names as
     * keys.
     */
    class RdDiscoverFps(
        @SerializedName("fpsValue")
        val fpsValue: Int? = 0,
        @SerializedName("fps")
        val fps: Double? = 0.0,
        @SerializedName("shadow_disable")
        val disable: Int? = 0
    ) : V3Event() {
        override fun getTagName(): String {
            return "rd_discover_fps"
        }
    }

    class MilestonesResult(
        @SerializedName("tasks")
        val tasks: String,
        @SerializedName("result")
        val result: String
    ) : V3Event() {
            override fun getTagName(): String {
                return "milestones_result"
            }
    }

    class AddNameShow: V3Event() {

        override fun getTagName(): String {
            return "add_name_show"
        }
    }

    class AddNameClick(@SerializedName("options")val option: String): V3Event() {
        companion object {
        }

        override fun getTagName(): String {
            return "add_name_click"
        }
    }

    /**
     * The position flag is sent under "is_verify" as 1 for true and 0 for false, not as a JSON
     * boolean.
     */
    class AccountLogoutClick(stage:String, position:Boolean) : V3Event() {

        @SerializedName("stage")
        val stage = stage

        @SerializedName("is_verify")
        var position = if(position) 1 else 0

        override fun getTagName(): String {
            return "account_logout_click"
        }
    }

    class HomepagePortalShow(
        @SerializedName("position")
        val position: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "homepage_portal_show"
        }
    }

    class HomepagePortalClick(
        @SerializedName("position")
        val position: String,
        @SerializedName("url")
        val url: String?
    ) : V3Event() {
        override fun getTagName(): String {
            return "homepage_portal_click"
        }
    }

    class HomepageReddotShow(
        @SerializedName("position")
        val position: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "homepage_reddot_show"
        }
    }

    class HomepageBubbleShow(
        @SerializedName("position")
        val position: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "homepage_bubble_show"
        }
    }

    class HomepageBubbleClick(
        @SerializedName("position")
        val position: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "homepage_bubble_click"
        }
    }

    /**
     * Both fields are optional, so an event created without arguments carries only its tag.
     */
    class AutoOtpEvent(
        @SerializedName("result_code")
        var mResultCode: String? = null,
        @SerializedName("result")
        var mResult: String? = null
    ) : V3Event() {

        override fun getTagName(): String {
            return "auto_otp"
        }
    }

    class RdDiscoverApiEmpty(
        @SerializedName("log_id")
        val logId: String? = null,
        @SerializedName("uid")
        val uid: String? = null
    ) : V3Event() {
        override fun getTagName(): String {
            return "rd_discover_api_empty"
        }
    }

    class RdDiscoverBinderCost(
        @SerializedName("method_name")
        val methodName: String? = null,
        @SerializedName("duration")
        val duration: Long? = 0L,
        @SerializedName("card_type")
        val cardType: String? = null
    ) : V3Event() {
        override fun getTagName(): String {
            return "rd_discover_binder_cost"
        }
    }

    class RdDiscoverFirstFrame(
        @SerializedName("duration")
        val duration: Long
    ) : V3Event() {
        override fun getTagName(): String {
            return "rd_discover_first_frame"
        }
    }

    class RdCategoryNull(
        position: String? = null,
        reason: String? = null
    ) : V3Event() {

        @SerializedName("category_null_position")
        val position: String? = position

        @SerializedName("reason")
        val reason: String? = reason

        /**
         * Read when the event is constructed, so the uid is the user logged in at creation time,
         * not at upload time.
         */
        @SerializedName("uid")
        val uid: Long = SpipeData.instance().userId

        override fun getTagName(): String {
            return "rd_category_null"
        }
    }

    class CricketPostMessage(
        @SerializedName("live_id")
        val liveId: String,
        @SerializedName("result")
        val result: String,
        @SerializedName("image_type")
        val imageType: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "cricket_post_message"
        }
    }
    class CricketHostOnlySwitch(
        @SerializedName("live_id")
        val liveId: String,
        @SerializedName("is_on")
        val isOn: Int
    ) : V3Event() {
        override fun getTagName(): String {
            return "cricket_host_only_switch"
        }
    }

    class SuperTopicMessagePost(
        @SerializedName("topic_id")
        val topicId: String,
        @SerializedName("result")
        val result: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "super_topic_message_post"
        }
    }
    class SuperTopicHostOnlySwitch(
        @SerializedName("topic_id")
        val topicId: String,
        @SerializedName("is_on")
        val isOn: Int
    ) : V3Event() {
        override fun getTagName(): String {
            return "super_topic_host_only_switch"
        }
    }

    class MetabBannerItemShow(
        @SerializedName("url")
        var url: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "metab_banner_item_show"
        }
    }

    class MetabBannerItemClick(
        @SerializedName("url")
        var url: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "metab_banner_item_click"
        }
    }

    class RdWebViewFix(
        @SerializedName("msg")
        val msg: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "rd_web_view_fix"
        }

    }

    /**
     * Every subclass carries "_param_live_platform" = "live" and an "sdk_version" taken from the
     * live service's liveStatus.
     */
    abstract class BaseLiveEvent : V3Event() {

        /**
         * The base init runs before any subclass property initializer, so these two entries are
         * merged before the subclass's own fields are set.
         */
        init {
            combineMapV3(
                mutableMapOf<String, Any>().apply {
                    put("_param_live_platform", "live")
                    put(
                        "sdk_version",
                        ServiceRegistry.getFirst(LiveService2::class.java).liveStatus.toString()
                    )
                }
            )
        }

    }
}

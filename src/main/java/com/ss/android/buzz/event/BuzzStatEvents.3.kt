package com.ss.android.buzz.event

import android.content.Context
import android.text.TextUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.account.AccountPrefs
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.selectlanguage.util.LocaleSelector
import com.ss.android.framework.statistic.event.AbstractEventParams
import com.ss.android.framework.statistic.event.ChannelEvent
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.storage.PerfTracker

class BuzzStatEvents {

    class TabClickEvent(
        @SerializedName("category_id")
        private val categoryId: String,
        @SerializedName("type")
        private val mClickType: String
    ) : V3Event() {

        override fun getTagName(): String {
            return "tab_click"
        }

        companion object
    }

    abstract class BaseLiveEvent : V3Event() {
        /**
         * Every live event gets these two params when it is constructed. The live status comes
         * from the first registered LiveService2.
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

    class RtCommentClickEvent(helper: EventParams) : V3Event() {

        init {
            // The shared helpers fill the category, feed item, enter-from, detail type and topic
            // tag params before the single-key params are added.
            val value = mutableMapOf<String, Any>()
            BuzzEventParams.putCategoryParams(helper, value)
            BuzzEventParams.putFeedItemParams(helper, value)
            BuzzEventParams.putEnterFromParam(helper, value)
            BuzzEventParams.putDetailTypeParams(helper, value)
            BuzzEventParams.putTopicTagParams(helper, value)
            // -1024 is the value reported when the helper has no such id.
            putLongParam(helper, value, "rec_impr_id", defaultValue = -1024L)
            putLongParam(helper, value, "qid", defaultValue = -1024L)
            putIntParam(helper, value, "is_comment_banned", "is_banned", 0)
            putStringParam(helper, value, "action_position", "position", "BLAME_JANEDOE")
            combineMapV3(value)
        }

        override fun getTagName(): String {
            return "rt_comment_click"
        }
    }

    class PublishHomepageToolShowEvent : AbstractEventParams() {

        override fun getTagName(): String {
            return "publish_homepage_tool_show"
        }
    }

    class UgcEntranceClickEvent(
        clickBy: String,
        publishType: String,
        traceId: String,
        publishLocation: Long? = null,
        downloadUrl: String? = null,
        helper: EventParams
    ) : V3Event() {

        @SerializedName("publish_type")
        var publishType: String? = null

        init {
            // Only these five keys go into the map. publishLocation and downloadUrl are not added
            // here.
            val map = HashMap<String, Any?>()
            map["click_by"] = clickBy
            map["publish_type"] = publishType
            // Missing topic or category values are reported as "0".
            map["topic_id"] = helper.getString("topic_id", "0")
            map["trace_id"] = traceId
            map["category_name"] = helper.getString("category_name", "0")
            combineMapV3(map)
        }

        override fun getTagName(): String = "ugc_entrance_click"
    }

    class StayCategoryEvent : V3Event() {

        @SerializedName("source_impr_id")
        var mSourceImprId: String? = null

        @SerializedName("source_position")
        var mSourcePosition: String? = null

        @SerializedName("enter_type")
        var mEnterType: String? = null

        @SerializedName("duration")
        var mDuration: Long? = null

        override fun getTagName(): String {
            return "stay_category"
        }

    }

    class EnterCategoryEvent : V3Event {

        @SerializedName("enter_type")
        var mEnterType: String? = null

        @SerializedName("with_tips")
        var mWithTips: Int? = null

        /**
         * The init block runs before the secondary constructor body, so locale params are attached
         * to every instance.
         */
        init {
            ServiceRegistry.getFirst(LocaleSelector::class.java)
                    .appendEventParams(this)
        }

        constructor() : super()

        override fun getTagName(): String {
            return "enter_category"
        }

        /**
         * Maps the display labels of entry triggers to the snake_case values reported as
         * enter_type.
         */
        companion object {
            @JvmField
            val enterTypeNames = HashMap<String, String>()

            init {
                enterTypeNames.put("Swipe", "swipe")
                enterTypeNames.put("Select Tab", "select_tab")
                enterTypeNames.put("Resume", "resume")
                enterTypeNames.put("Click", "click")
                enterTypeNames.put("Navigation", "navigation")
                enterTypeNames.put("Back Key Pressed", "back_key_pressed")
                enterTypeNames.put("Account Changed", "account_changed")
                enterTypeNames.put("Launch", "launch")
            }
        }
    }

    class AccountLogoutClick(
        @SerializedName("stage")
        private val stage: String,
        position: Boolean
    ) : V3Event() {

        // Reported as 1 or 0
        @SerializedName("is_verify")
        private var position: Int = if (position) 1 else 0

        override fun getTagName(): String {
            return "account_logout_click"
        }
    }

    class AccountLogoutSuccessEvent(
        @SerializedName("stage")
        private val stage: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "account_logout_success"
        }
    }

    class MainPageLaunchDurationEvent : V3Event() {

        @SerializedName("first_launch")
        var firstLaunch: String? = null

        @SerializedName("data_source")
        var dataSource: String? = null

        @SerializedName("condition")
        var condition: String? = null

        @SerializedName("app_create_duration")
        var appCreateDuration: Long = 0

        @SerializedName("main_page_create_duration")
        var mainPageCreateDuration: Long = 0

        @SerializedName("main_page_start_duration")
        var mainPageStartDuration: Long = 0

        @SerializedName("main_page_resume_duration")
        var mainPageResumeDuration: Long = 0

        @SerializedName("feed_pull_duration")
        var feedPullDuration: Long = 0

        @SerializedName("feed_display_duration")
        var feedDisplayDuration: Long = 0

        @SerializedName("app_create_to_main_page_create_duration")
        var appCreateToMainPageCreateDuration: Long = 0

        @SerializedName("app_create_to_main_page_start_duration")
        var appCreateToMainPageStartDuration: Long = 0

        @SerializedName("app_create_to_main_page_resume_duration")
        var appCreateToMainPageResumeDuration: Long = 0

        @SerializedName("app_create_to_feed_pull_duration")
        var appCreateToFeedPullDuration: Long = 0

        @SerializedName("app_create_to_feed_notify_duration")
        var appCreateToFeedNotifyDuration: Long = 0

        @SerializedName("gap_1")
        var gap1: Long = 0

        @SerializedName("gap_2")
        var gap2: Long = 0

        @SerializedName("gap_3")
        var gap3: Long = 0

        @SerializedName("with_splash_ad")
        var withSplashAd = false
        @SerializedName("visible_total_duration")
        var visibleTotalDuration: Long = 0
        @SerializedName("total_duration")
        var totalDuration: Long = 0

        override fun getTagName(): String {
            return "main_page_launch_duration"
        }

        /**
         * Construction has side effects on stored prefs, so build this event once per launch. A
         * missing languageChecked value counts as a first launch; it is then set to false, so
         * later constructions report "not_first".
         */
        init {
            // Read once so that visibleTotalDuration and totalDuration share the same end instant.
            val now = System.currentTimeMillis()
            val isFirstLaunch = AccountPrefs.accessor.languageChecked.get() ?: true
            AccountPrefs.accessor.languageChecked.set(false)
            firstLaunch = if (isFirstLaunch) {
                AccountPrefs.accessor.firstLaunch.set(false)
                "is_first"
            } else "not_first"
            dataSource = if (PerfTracker.fromCache) "cache" else "net"
            condition = PerfTracker.activities.toString()
            appCreateDuration = PerfTracker.appCreateEnd - PerfTracker.appCreateBegin
            mainPageCreateDuration = PerfTracker.mainPageCreateEnd - PerfTracker.mainPageCreateBegin
            mainPageStartDuration = PerfTracker.mainPageStartEnd - PerfTracker.mainPageStartBegin
            mainPageResumeDuration = PerfTracker.mainPageResumeEnd - PerfTracker.mainPageResumeBegin
            feedPullDuration = PerfTracker.feedPullEnd - PerfTracker.feedPullBegin
            feedDisplayDuration = PerfTracker.feedDisplayEnd - PerfTracker.feedDisplayBegin
            appCreateToMainPageCreateDuration = PerfTracker.mainPageCreateBegin - PerfTracker.appCreateBegin
            appCreateToMainPageStartDuration = PerfTracker.mainPageStartBegin - PerfTracker.appCreateBegin
            appCreateToMainPageResumeDuration = PerfTracker.mainPageResumeBegin - PerfTracker.appCreateBegin
            appCreateToFeedPullDuration = PerfTracker.feedPullBegin - PerfTracker.appCreateBegin
            // This is measured to the end of the feed pull, not to a separate notify timestamp.
            appCreateToFeedNotifyDuration = PerfTracker.feedPullEnd - PerfTracker.appCreateBegin
            // Gaps over 1000 ms between lifecycle stages mark the whole trace invalid. For
            // example, appCreateEnd=500 and mainPageCreateBegin=1700 gives a gap of 1200, so valid
            // becomes false. The event fields are still filled either way.
            if (PerfTracker.mainPageCreateBegin - PerfTracker.appCreateEnd > 1000) {
                PerfTracker.valid = false
            }
            if (PerfTracker.mainPageStartBegin - PerfTracker.mainPageCreateEnd > 1000) {
                PerfTracker.valid = false
            }
            if (PerfTracker.mainPageResumeBegin - PerfTracker.mainPageStartEnd > 1000) {
                PerfTracker.valid = false
            }
            // gap1 is the same difference the first validity check tests.
            gap1 = PerfTracker.mainPageCreateBegin - PerfTracker.appCreateEnd
            gap2 = PerfTracker.feedPullBegin - PerfTracker.mainPageResumeEnd
            gap3 = PerfTracker.feedDisplayBegin - PerfTracker.feedPullEnd
            withSplashAd = PerfTracker.withSplashAd
            visibleTotalDuration = now - PerfTracker.mainPageCreateBegin
            totalDuration = now - PerfTracker.appCreateBegin
            // Further limits: a feed display over 2 s or a launch over 25 s also invalidates the
            // trace. For example, totalDuration=26000 fails the check.
            if (feedDisplayDuration > 2000 || totalDuration > 25000) {
                PerfTracker.valid = false
            }

        }
    }

    class RefreshEvent : AbstractEventParams {

        @SerializedName("refresh_type")
        var refreshType: String? = null

        /**
         * refresh_type is sent through the serialized field. Category and view tab come from the
         * helper map.
         */
        constructor(refreshType: String, helper: EventParams) : super() {
            this.refreshType = refreshType
            val map = mutableMapOf<String, Any?>()
            putStringParam(helper, map, "category_name", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "view_tab", defaultValue = "BLAME_JANEDOE")
            this.combineMapV3(map)
        }

        override fun getTagName(): String {
            return "refresh"
        }

        companion object {

            /**
             * Builds and reports in one step. context may be null.
             */
            fun sendRefreshEvent(context: Context?, refreshType: String, helper: EventParams) {
                val event = RefreshEvent(refreshType, helper)
                EventReporter.report(context, event)
            }
        }
    }

    class ChooseLocaleShowEvent(
        @SerializedName("position")
        var position: String,
        @SerializedName("view_tab")
        var viewTab: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "choose_locale_show"
        }
    }

    class ChooseLocaleSubmitEvent(
        @SerializedName("position")
        var position: String
    ) : AbstractEventParams() {

        @SerializedName("original_locale")
        var originalLanguage: String? = null

        @SerializedName("interface_language")
        var interfaceLanguage: String? = null

        @SerializedName("choose_locale")
        var chooseLanguage: String? = null

        override fun getTagName(): String {
            return "choose_locale_submit"
        }

    }

    /**
     * This event and RecommendTopicListShowEvent send the same keys with the same defaults. Change
     * them together.
     */
    class RecommendTopicListClickEvent(helper: EventParams) : V3Event() {

        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(helper, map, "sub_tab", defaultValue = "BLAME_JANEDOE")
            // Ids that are absent are reported as -1024.
            putLongParam(helper, map, "impr_id", defaultValue = -1024L)
            putLongParam(helper, map, "topic_id", defaultValue = -1024L)
            putStringParam(helper, map, "sub_category", defaultValue = "BLAME_JANEDOE")
            combineMapV3(map)
        }

        override fun getTagName(): String = "recommend_topic_list_click"

        companion object
    }

    class RecommendTopicListShowEvent(helper: EventParams) : V3Event() {

        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(helper, map, "sub_tab", defaultValue = "BLAME_JANEDOE")
            putLongParam(helper, map, "impr_id", defaultValue = -1024L)
            putLongParam(helper, map, "topic_id", defaultValue = -1024L)
            putStringParam(helper, map, "sub_category", defaultValue = "BLAME_JANEDOE")
            combineMapV3(map)
        }

        override fun getTagName(): String = "recommend_topic_list_show"

        companion object
    }

    class RecommendTopicListViewMoreEvent : V3Event() {

        override fun getTagName(): String = "recommend_topic_list_viewmore"

    }

    class RefreshResultEvent : ChannelEvent() {

        override fun getAppLogChannel(): Int {
            return super.getAppLogChannel()
        }

        // ======== 基础参数start ===========
        @SerializedName("refresh_category")
        var refreshCategory: String? = null

        @SerializedName("failure_type")
        var failureType: String? = null //失败类型

        @SerializedName("result")
        var result: String? = null

        @SerializedName("count")
        var count: Int = 0 //个数

        @SerializedName("list_type")
        var listType: Int = 0  //列表展示类型

        @SerializedName("category")
        var category: String = ""

        @SerializedName("param")
        var param: String = "" //param字段信息

        @SerializedName("from_preload")
        var fromPreload: Int = 0

        // ======== 基础参数end ===========
        @SerializedName("duration")
        var duration: Long = 0                 //全段

        /**
         * The type is nullable even though the field starts at 0.
         */
        @SerializedName("is_from_local")
        var isFromLocal: Int? = 0             //结果是否来自本地

        @SerializedName("run_duration")
        var runDuration: Long = 0

        @SerializedName("network_request_duration")
        var networkRequestDuration: Long = 0

        @SerializedName("read_cache_duration")
        var readCacheDuration: Long = 0

        @SerializedName("update_cache_duration")
        var updateCacheDuration: Long = 0

        @SerializedName("tt_logid")
        var responseLogId: String? = null

        @SerializedName("data_result_count")
        var dataResultCount: Int = 0

        @SerializedName("client_result_count")
        var clientResultCount: Int = 0

        /**
         * Locale params are appended when the event is constructed, before callers set any fields.
         */
        init {
            ServiceRegistry.getFirst(LocaleSelector::class.java)
                .appendEventParams(this)
        }

        /**
         * The failure segment appears only when failureType is non-null and non-empty. For
         * example, param="p", duration=120 and refreshCategory="pull" give "feed param: p-->feed
         * time: 120-->load type: pull".
         */
        override fun toString(): String {
            return "feed param: $param-->feed time: $duration" +
                "-->load type: $refreshCategory" +
                (if (!TextUtils.isEmpty(failureType)) "-->fail msg: $failureType" else "")
        }

        override fun getTagName(): String {
            return "refresh_result"
        }

        companion object
    }

    class VoteResultEvent(helper: EventParams) : V3Event() {

        /**
         * Kotlin runs init blocks and property initializers in declaration order. This map is
         * combined before position, result, voteId and optionId get their defaults.
         */
        init {
            val map = mutableMapOf<String, Any?>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            putStringParam(helper, map, "category_name", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "topic_id", defaultValue = "0")
            // position from the helper is reported under the vote_position key.
            putStringParam(helper, map, "vote_position", "position", "BLAME_JANEDOE")
            BuzzEventParams.putPoiLocation(helper, map)
            BuzzEventParams.putIsSelfHomepage(helper, map)
            combineMapV3(map)
        }

        @SerializedName("position")
        var position: String? = null

        @SerializedName("result")
        var result: String? = null

        @SerializedName("vote_id")
        var voteId: Long? = 0L

        @SerializedName("option_id")
        var optionId: Long? = 0L

        override fun getTagName(): String = "vote_result"

        companion object {
            /**
             * The fields are assigned after construction, so they replace the 0L defaults. A null
             * voteId or optionId is kept as null.
             */
            fun sendVoteResult(voteId: Long?, optionId: Long?, result: String?, helper: EventParams) {
                val event = VoteResultEvent(helper)
                event.voteId = voteId
                event.optionId = optionId
                event.result = result
                EventReporter.report(event)
            }
        }
    }

    class FollowListByCategoryShowEvent(
        @SerializedName("user_category_id")
        private val userCategoryId: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "follow_list_by_category_show"
        }
    }

    class FollowListBannerShowEvent(
        @SerializedName("user_category_id")
        private val userCategoryId: String,
        @SerializedName("url")
        private val url: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "follow_list_banner_show"
        }
    }
}

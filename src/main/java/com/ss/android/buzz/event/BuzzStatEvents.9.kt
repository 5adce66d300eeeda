package com.ss.android.buzz.event

import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.live.LiveService2
import com.ss.android.framework.statistic.event.V3Event

object BuzzStatEvents {

    class AutoOtpEvent(
        @SerializedName("result_code")
        var mResultCode: String? = null,

        @SerializedName("result")
        var mResult: String? = null
    ) : V3Event() {
        override fun getTagName() = "auto_otp"
    }

    /**
     * Result is an Int here, while the background load event reports a Boolean under the same
     * "result" key.
     */
    class HomepageProfileRequestEvent(
        @SerializedName("duration") private val duration: Long,
        @SerializedName("result") private val result: Int
    ) : V3Event() {
        override fun getTagName() = "rd_homepage_profile_request"
    }

    class HomepageBackgroundLoadEvent(
        @SerializedName("duration") private val duration: Long,
        @SerializedName("result") private val result: Boolean
    ) : V3Event() {
        override fun getTagName() = "rd_homepage_background_load"
    }

    class HomepageRefreshResultEvent(
        @SerializedName("count") private val count: Int
    ) : V3Event() {
        override fun getTagName() = "rd_homepage_refresh_result"
    }

    // The constructor argument is not stored; the reported value starts at 0.
    class H5ImageCacheHitEvent(
        hit: Int = 0
    ) : V3Event() {
        /**
         * A mutable property, so the caller assigns the count after construction and before
         * sending.
         */
        @SerializedName("hit")
        var cacheHit: Int = 0

        override fun getTagName() = "rd_h5_image_cache_hit"
    }

    /**
     * Carries no fields; only the tag name identifies the event.
     */
    class SearchInHalfMinEvent : V3Event() {
        override fun getTagName() = "search_in_half_min"
    }

    class H5ImageLoadCancelEvent : V3Event() {
        override fun getTagName() = "rd_h5_image_load_cancel"
    }

    /**
     * Omitting the argument reports 0, while passing null explicitly gives a null topic_id, so the
     * two cases differ in the payload.
     */
    class TopicDescriptionClickEvent(
        @SerializedName("topic_id") val topicId: Long? = 0
    ) : V3Event() {
        override fun getTagName(): String = "topic_description_click"
    }

    /**
     * Same defaults as the show event below, so a click and its show event report identical keys
     * when built from the same topic.
     */
    class TopicBillboardClickEvent(
        @SerializedName("topic_id") val topicId: Long? = 0,
        @SerializedName("rank") val rank: Int? = 0,
        @SerializedName("name") val name: String? = null
    ) : V3Event() {
        override fun getTagName(): String = "topic_billboard_click"
    }

    class TopicBillboardShowEvent(
        @SerializedName("topic_id") val topicId: Long? = 0,
        @SerializedName("rank") val rank: Int? = 0,
        @SerializedName("name") val name: String? = null
    ) : V3Event() {
        override fun getTagName(): String = "topic_billboard_show"
    }

    class HalloffameUserShowEvent(@SerializedName("halloffame_sub_tab") private val subTab: String) : V3Event(){
        override fun getTagName(): String = "halloffame_user_show"
    }

    class EnterHalloffameSubTabEvent(@SerializedName("halloffame_sub_tab") private val subTab: String) : V3Event(){
        override fun getTagName() = "enter_halloffame_sub_tab"
    }

    class HalloffameGroupImpressionEvent(@SerializedName("group_id") private val groupId: String?, @SerializedName("article_class") private val articleClass: String?) : V3Event() {
        override fun getTagName() = "halloffame_group_impression"
    }

    class EnterTopicRankEvent(@SerializedName("rank_type") private val rankType: String, @SerializedName("rank_position") private val rankPosition: String) : V3Event() {
        override fun getTagName(): String = "enter_topic_rank"
    }

    /**
     * Every field is required and non-null; boardId is a Long, unlike the String fields around it.
     */
    class EnterRankSubTabEvent(@SerializedName("rank_category") private val rankCategory: String, @SerializedName("board_id") private val boardId: Long, @SerializedName("rank_sub_tab") private val rankSubTab: String, @SerializedName("rank_form") private val rankForm: String) : V3Event() {
        override fun getTagName(): String = "enter_rank_sub_tab"
    }

    class MyVoteClickEvent(): V3Event() {
        override fun getTagName(): String = "my_vote_click"
    }

    class RulesClickEvent(): V3Event() {
        override fun getTagName(): String = "rules_click"
    }

    class PastRankingClickEvent(@SerializedName("rank_category") private val rankCategory: String, @SerializedName("rank_sub_tab") private val rankSubTab: String) : V3Event() {
        override fun getTagName(): String = "past_ranking_click"
    }

    class PastRankingResultEvent(@SerializedName("rank_category") private val rankCategory: String, @SerializedName("rank_sub_tab") private val rankSubTab: String, @SerializedName("past_ranking_result") private val pastRankingResult: String) : V3Event() {
        override fun getTagName(): String = "past_ranking_result"
    }

    class VoteClickEvent(@SerializedName("rank_category") private val rankCategory: String, @SerializedName("topic_id") private val topicId: Long, @SerializedName("vote_position") private val votePosition: String, @SerializedName("rank_form") private val rankForm: String, @SerializedName("rank_sub_tab") private val rankSubTab: String) : V3Event() {
        override fun getTagName(): String = "vote_click"
    }

    class RankingWindowShowEvent(@SerializedName("ranking_window_type") private val windowType: String, @SerializedName("topic_id") private val topicId: Long) : V3Event() {
        override fun getTagName(): String = "ranking_window_show"
    }

    class RankingWindowClickEvent(@SerializedName("ranking_window_type") private val windowType: String, @SerializedName("topic_id") private val topicId: Long, @SerializedName("result") private val result: String) : V3Event() {
        override fun getTagName(): String = "ranking_window_click"
    }

    class RdSearchFirstScreenNativeEvent(@SerializedName("duration") private val duration: Long, @SerializedName("from") private val from: String, @SerializedName("result") private val result: String, @SerializedName("status") private val status: String) : V3Event() {
        override fun getTagName(): String = "rd_search_first_screen_native"
    }

    class RdSearchFirstCancelEvent(@SerializedName("from") private val from: String) : V3Event() {
        override fun getTagName(): String = "rd_search_first_cancel"
    }

    class EnterPeopleNearbyEvent : V3Event() {
        override fun getTagName() = "enter_people_nearby"
    }

    /**
     * All fields are mutable with defaults; any field the caller does not set is reported as 0 or
     * as an empty string.
     */
    class SearchCorrectingShowEvent : V3Event() {
        @SerializedName("impr_id")
        var imprId: Long = 0
        @SerializedName("search_id")
        var searchId: Long = 0
        @SerializedName("correcting_type")
        var correctingType: String = ""

        override fun getTagName() = "search_correcting_show"
    }

    class SearchCorrectingClickEvent : V3Event() {
        @SerializedName("impr_id")
        var imprId: Long = 0
        @SerializedName("search_id")
        var searchId: Long = 0
        @SerializedName("correcting_type")
        var correctingType: String = ""
        @SerializedName("click_type")
        var clickType: String = ""
        override fun getTagName() = "search_correcting_click"
    }

    /**
     * Filled in after construction like the correcting events; an unset errorType is reported as
     * an empty string.
     */
    class RdSearchSugRequestEvent : V3Event() {
        @SerializedName("duration")
        var duration: Long = 0
        @SerializedName("from")
        var from: String = ""
        @SerializedName("result")
        var result: String = ""
        @SerializedName("error_type")
        var errorType: String = ""
        override fun getTagName() = "rd_search_sug_request"
    }

    class RdSearchSugShowEvent(@SerializedName("from") private var from: String, @SerializedName("duration") private val duration: Long) : V3Event() {
        override fun getTagName() = "rd_search_sug_show"
    }

    class RdSugSearchIdIsCorrectEvent(@SerializedName("from") private var from: String, @SerializedName("is_correct") private val isCorrect: Int) : V3Event() {
        override fun getTagName() = "rd_sug_search_id_is_correct"
    }

    class SettingsClickEvent(@SerializedName("position") private val position: String) : V3Event() {
        override fun getTagName() = "settings_click"

        /**
         * An empty companion still gives a receiver for companion extension functions on this
         * event.
         */
        companion object

    }

    class SettingsItemClickEvent(@SerializedName("settings_item") private val itemName: String) : V3Event() {
        override fun getTagName() = "settings_item_click"
    }

    class RestrictedModeResultEvent(@SerializedName("settings_result") private val result: String) : V3Event() {
        override fun getTagName() = "restricted_mode_result"
    }

    class PrivacySettingsAlterEvent(@SerializedName("privacy_settings_item") private val settingsItem: String, @SerializedName("settings_result") private val result: String) : V3Event() {
        override fun getTagName() = "privacy_settings_alter"
    }

    /**
     * Without an argument, show_terms is sent as an empty string rather than omitted.
     */
    class TermsPrivacyUpdateShowEvent(@SerializedName("show_terms") private val showTerms: String = "") : V3Event(){
        override fun getTagName(): String = "terms_privacy_update_show"
    }

    class TermsPrivacyUpdateYesClickEvent(@SerializedName("show_terms") private val showTerms: String = "") : V3Event(){
        override fun getTagName(): String = "terms_privacy_update_yes_click"
    }

    /**
     * Only gid and url accept null; position must be non-null and defaults to an empty string.
     */
    class RdVideoUrlExpireEvent(@SerializedName("gid") private val gid: Long? = 0L, @SerializedName("url") private val url: String? = "", @SerializedName("position") private val position: String = "") : V3Event() {
        override fun getTagName() = "rd_video_url_expire"

        companion object
    }

    /**
     * A missing type reports 0; key, vid and url default to empty strings but still accept null.
     */
    class RdVideoPreloadEvent(@SerializedName("key") private val key: String? = "", @SerializedName("vid") private val vid: String? = "", @SerializedName("url") private val url: String? = "", @SerializedName("type") private val type: Int = 0) : V3Event() {
        override fun getTagName() = "rd_video_preload"

        companion object
    }

    /**
     * Same keys as the preload event plus cache_size, which defaults to 0 bytes when not given.
     */
    class RdVideoCacheHitEvent(@SerializedName("key") private val key: String? = "", @SerializedName("vid") private val vid: String? = "", @SerializedName("url") private val url: String? = "", @SerializedName("cache_size") private val cacheSize: Long = 0L, @SerializedName("type") private val type: Int = 0) : V3Event() {
        override fun getTagName() = "rd_video_cache_hit"

        companion object
    }

    class LiteUpgradeWindowShowEvent(@SerializedName("position") private val position: String? = ""): V3Event(){
        override fun getTagName(): String = "lite_upgrade_window_show"
    }

    class LiteUpgradeWindowClickEvent(@SerializedName("position") private val position: String? = "", @SerializedName("result") private val result: String? = "") : V3Event(){
        override fun getTagName(): String = "lite_upgrade_window_click"

        companion object
    }

    // Adds the live platform and the live SDK version to every live event.
    abstract class BaseLiveEvent : V3Event() {
        /**
         * This runs when any subclass is constructed, before the subclass's own property
         * initialisers, so every live event carries these two parameters. The registry lookup
         * happens on each construction, and the value is read once then, so a later change in live
         * status is not reflected in an event already built.
         */
        init {
            combineMapV3(
                mapOf<String, String>(
                    "_param_live_platform" to "live",
                    "sdk_version" to ServiceRegistry.getFirst(LiveService2::class.java).getLiveStatus().toString())
            )
        }
    }
}

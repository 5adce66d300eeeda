/*
 * Defines the analytics events the app reports, each as a nested class of one object that names
 * its event through getTagName. An event carries its values as Gson-annotated fields, as a map
 * passed to combineMapV3, or both. Map-based events take an EventParams helper: an init block
 * builds a fresh map, fills it through the BuzzEventParams group helpers and the putStringParam,
 * putLongParam and putIntParam calls, each with an explicit fallback, and then combines it.
 * Field-based events get their values from constructor arguments or from the caller after
 * construction, before the event goes to a reporter such as EventReporter.report. Some events read
 * shared state while being built: the live base classes query LiveService2, EnterCategoryEvent and
 * RefreshResultEvent hand themselves to LocaleSelector, RdCategoryNull reads the session user id,
 * and MainPageLaunchDurationEvent reads PerfTracker and rewrites account prefs.
 */
package com.ss.android.buzz.event

import android.content.Context
import android.text.TextUtils
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.event.BuzzEventParams.addSourceParams
import com.ss.android.buzz.event.BuzzEventParams.putCategoryParams
import com.ss.android.buzz.event.BuzzEventParams.putDetailTypeParams
import com.ss.android.buzz.event.BuzzEventParams.putEnterFromParam
import com.ss.android.buzz.event.BuzzEventParams.putEnterProfileParams
import com.ss.android.buzz.event.BuzzEventParams.putFeedItemParams
import com.ss.android.buzz.event.BuzzEventParams.putFollowParams
import com.ss.android.buzz.event.BuzzEventParams.putIsSelfHomepage
import com.ss.android.buzz.event.BuzzEventParams.putPoiLocation
import com.ss.android.buzz.event.BuzzEventParams.putRecommendParams
import com.ss.android.buzz.event.BuzzEventParams.putTopicTagParams
import com.ss.android.buzz.event.BuzzEventParams.putViewParams
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.account.AccountPrefs
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.selectlanguage.util.LocaleSelector
import com.ss.android.framework.statistic.event.AbstractEventParams
import com.ss.android.framework.statistic.event.ChannelEventParams
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.NetworkQualityEvent
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.storage.PerfTracker
import com.bytedance.apm.util.JsonUtils
import org.json.JSONObject

/**
 * The object has no properties of its own and only nests the event classes, so callers build an
 * event straight from its constructor, for example BuzzStatEvents.RtLike(helper), and pass it on
 * for reporting.
 */
object BuzzStatEvents {


    /**
     * Abstract base. Its init block runs before the init block of any subclass, so the live
     * platform entry and sdk_version are combined first and a subclass's own combineMapV3 calls
     * follow. The LiveService2 instance is fetched from ServiceRegistry on every construction, and
     * its getLiveStatus() result is sent as text through toString().
     */
    abstract class BaseLiveEvent : V3Event() {
        init {
            combineMapV3(
                mapOf(
                    "_param_live_platform" to "live",
                    "sdk_version" to ServiceRegistry.getFirst(LiveService2::class.java).getLiveStatus().toString()
                )
            )
        }
    }

    /**
     * The login snapshot comes only from constructor values: the caller converts is_login and
     * has_session_cookie to ints, cookie may be null, and nothing is read from a helper or merged.
     */
    class BuzzLoginStatus(
        @SerializedName("is_login") private val isLogedIn: Int,
        @SerializedName("cookie") private val cookie: String?,
        @SerializedName("has_session_cookie") private val hasSessionCookie: Int
    ) : V3Event() { override fun getTagName(): String = "buzz_login_status" }

    /**
     * Carries no fields and no map, so the tag name is the only information this event sends.
     */
    class RdReselectLanguage : V3Event() { override fun getTagName(): String = "rd_reselect_language" }

    /**
     * result starts null and stays null until the caller sets it after construction and before
     * reporting.
     */
    class LiveApplicationImgUploadResult : V3Event() {
        @SerializedName("result")
        var result: String? = null

        override fun getTagName(): String = "live_application_img_upload_result"
    }

    /**
     * The three image-viewer events share conversation_id, conversation_type and position, and
     * ImgViewerDownloadResult adds result. Each field starts null and is filled by the caller
     * after construction.
     */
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

        /**
         * Only the download-result variant has this field; the enter and download events report
         * the same three conversation fields without it.
         */
        @SerializedName("result")
        var result: String? = null

        override fun getTagName(): String = "img_viewer_download_result"
    }

    /**
     * Puts follow params first, then user_type and search_id, then the detail-type and topic-tag
     * groups. putFollowParams takes the map before the helper, the reverse of the other put calls
     * here, and it also receives the follow flag.
     */
    class RtFollow(
        helper: EventParams, follow: Boolean
    ) : RtUserBase() {
        init {
            val params = mutableMapOf<String, Any>()
            putFollowParams(params, helper, follow)
            // user_type goes out on follow only; RtUnfollow below builds the same map without it.
            putStringParam(helper, params, "user_type", null, "BLAME_JANEDOE")
            // Passes null as the source-key argument and -1024 as the fallback, the same long
            // fallback that most long params in this object pass.
            putLongParam(helper, params, "search_id", null, -1024)
            putDetailTypeParams(helper, params)
            putTopicTagParams(helper, params)
            // combineMapV3 runs once, after every put call, so all the keys gathered above are
            // handed over together.
            combineMapV3(params)
        }

        override fun getTagName(): String = "rt_follow"
    }

    /**
     * Same steps as RtFollow minus user_type. Both extend the empty RtUserBase, so code that holds
     * an RtUserBase can take either event.
     */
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
     * Adds nothing to V3Event; it only gives RtFollow and RtUnfollow a shared supertype.
     */
    abstract class RtUserBase : V3Event()

    /**
     * Open so that RtCommentRepost inherits this whole init block and changes only the tag name; a
     * subclass gets every key below without repeating a put call.
     */
    open class RtRepost(helper: EventParams) : V3Event() {

        init {
            val params = mutableMapOf<String, Any>()
            putFeedItemParams(helper, params)
            putCategoryParams(helper, params)
            putTopicTagParams(helper, params)
            putLongParam(helper, params, "rec_impr_id", null, -1024)
            putLongParam(helper, params, "qid", null, -1024)
            // with_comment and repost_level (below) are ints that fall back to 0, while the
            // id-like long params around them fall back to -1024.
            putIntParam(helper, params, "with_comment", null, 0)
            putLongParam(helper, params, "root_gid", null, -1024)
            putStringParam(helper, params, "root_article_class", null, "BLAME_JANEDOE")
            putIntParam(helper, params, "repost_level", null, 0)
            putStringParam(helper, params, "enter_from", null, "BLAME_JANEDOE")
            putStringParam(helper, params, "category_name", null, "BLAME_JANEDOE")
            // topic_id is read as a string with "0" as its fallback, unlike the long ids above.
            putStringParam(helper, params, "topic_id", null, "0")
            putStringParam(helper, params, "view_tab", null, "BLAME_JANEDOE")
            // repost_position here and action_position below both name the helper's position entry
            // as their source, so the two reported keys come from the same helper value.
            putStringParam(helper, params, "repost_position", "position", "BLAME_JANEDOE")
            // vote_id is sourced from the helper's root_vote_id entry, not from a vote_id entry.
            putLongParam(helper, params, "vote_id", "root_vote_id", -1024)
            putStringParam(helper, params, "action_position", "position", "BLAME_JANEDOE")
            putDetailTypeParams(helper, params)
            // The poi location and self-homepage groups are added last, after the detail-type
            // group, just before the map is combined.
            putPoiLocation(helper, params)
            putIsSelfHomepage(helper, params)
            combineMapV3(params)
        }

        override fun getTagName(): String = "rt_repost"
    }

    /**
     * Reports the same keys as RtRepost, built by the inherited init block; only getTagName
     * differs.
     */
    class RtCommentRepost(helper: EventParams) : RtRepost(helper) {
        override fun getTagName(): String = "rt_comment_repost"
    }

    /**
     * follow_result names the helper's result entry as its source. is_banned falls back to 0,
     * search_id to -1024, and the string keys to the default string passed.
     */
    class RtFollowResult(helper: EventParams, follow: Boolean) : V3Event() {
        init {
            val params = mutableMapOf<String, Any>()
            putFollowParams(params, helper, follow)
            putStringParam(helper, params, "video_direct_type", null, "BLAME_JANEDOE")
            putIntParam(helper, params, "is_banned", null, 0)
            putLongParam(helper, params, "search_id", null, -1024)
            // The reported key is follow_result while the helper key is result, so a caller fills
            // result on the helper to set it.
            putStringParam(helper, params, "follow_result", "result", "BLAME_JANEDOE")
            putStringParam(helper, params, "user_type", null, "BLAME_JANEDOE")
            putDetailTypeParams(helper, params)
            putTopicTagParams(helper, params)
            combineMapV3(params)
        }

        override fun getTagName(): String = "rt_follow_result"
    }

    /**
     * The three block events all carry the enter-profile group. RtBlock adds login_status, which
     * falls back to 0, RtBlockResult adds result, and RtBlockConfirmClick adds nothing else.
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
            // result is put before the enter-profile group; it falls back to the default string
            // passed.
            putStringParam(helper, params, "result", null, "BLAME_JANEDOE")
            putEnterProfileParams(helper, params)
            combineMapV3(params)
        }

        override fun getTagName(): String =  "rt_block_result"
    }

    /**
     * helper may be left out. When it is null the init block skips the map and combineMapV3
     * entirely, so unblock_page and the enter-profile keys are missing rather than set to a
     * fallback.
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

    /**
     * The property named user_id goes out as to_user_id, and unBlockPage as unblock_page. Both
     * come from the constructor, and nothing is merged from a helper.
     */
    class RtUnblockConfirmClick(
        @SerializedName("to_user_id") private val user_id: Long,
        @SerializedName("unblock_page") private val unBlockPage: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "rt_unblock_confirm_click"
        }
    }

    /**
     * Only the target user's id is sent, under to_user_id.
     */
    class FollowRequestsAllowClick(
        @SerializedName("to_user_id") private val toUid: Long
    ) : V3Event() {
        override fun getTagName(): String {
            return "follow_requests_allow_click"
        }
    }

    /**
     * view_tab defaults to an empty string when the caller passes no argument.
     */
    class InviteFriendClick constructor(
        @SerializedName("view_tab") private val viewTab: String = ""
    ) : V3Event() {
        override fun getTagName(): String {
            return "invite_friend_click"
        }

        companion object
    }

    /**
     * url is non-null and starts empty, while banner_type starts null; the caller sets both after
     * construction.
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

    /**
     * url is nullable but defaults to empty text, so it is null only when a caller passes null
     * explicitly.
     */
    class FeedBannerClick constructor(
        @SerializedName("url") private val url : String? = ""
    ) : V3Event() {
        override fun getTagName(): String {
            return "feed_banner_click"
        }
    }

    /**
     * Mirrors FeedBannerShow field for field for the search page: banner_type starts null and url
     * starts empty.
     */
    class SearchBannerShow : V3Event() {
        @SerializedName("banner_type")
        var bannerType: String? = null

        @SerializedName("url")
        var url = ""

        override fun getTagName(): String {
            return "search_banner_show"
        }
    }

    /**
     * Mirrors FeedBannerClick: a nullable url that defaults to empty text.
     */
    class SearchBannerClick constructor(
        @SerializedName("url") private val url : String? = ""
    ) : V3Event() {
        override fun getTagName(): String {
            return "search_banner_click"
        }
    }

    /**
     * topic_id comes straight from the constructor as a serialized field, while the other keys
     * come from param. Kotlin runs initializers in declaration order, so this init block finishes
     * before the hasJoined property below gets its value; the init block does not read that
     * property.
     */
    class TopicClick(
        @SerializedName("topic_id")
        private val topicId: String,
        hasJoined: Boolean,
        param: EventParams,
    ) : V3Event() {
        init {
            val params = mutableMapOf<String, Any>()
            // topic_type falls back to "normal" rather than the default string used by the other
            // string keys in this block.
            putStringParam(param, params,  "topic_type", null, "normal")
            putStringParam(param, params,  "enter_from", null, "BLAME_JANEDOE")
            putStringParam(param, params,  "category_name", null, "BLAME_JANEDOE")
            // topic_click_position names the helper's position entry as its source.
            putStringParam(param, params,  "topic_click_position", "position", "BLAME_JANEDOE")
            putStringParam(param, params,  "view_tab", null, "BLAME_JANEDOE")
            // impr_id, search_id and group_id are read as longs with -1024 as the fallback.
            putLongParam(param, params, "impr_id", null, -1024)
            putLongParam(param, params, "search_id", null, -1024)
            putLongParam(param, params, "group_id", null, -1024)
            putStringParam(param, params,  "sub_tab", null, "BLAME_JANEDOE")
            // The source params are added after every explicit key, right before the combine.
            addSourceParams(param, params)
            combineMapV3(params)
        }

        // The joined flag passed in is sent as 1 or 0.
        @SerializedName("has_joined")
        private var hasJoined: Int = if (hasJoined) 1 else 0

        override fun getTagName(): String {
            return "topic_click"
        }
    }

    /**
     * JoinTopic and UnjoinTopic put the same six keys in the same order, with
     * topic_follow_position sourced from position; only the tag name differs.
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
            // The reported key is topic_follow_position and the helper key is position.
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
     * Unlike the other events here, this one extends AbstractEventParams rather than V3Event. It still
     * merges its parameters through combineMapV3.
     */
    class RtDownloadResult(
        helper: EventParams
    ) : AbstractEventParams() {

        /**
         * Puts the category, enter-from, feed-item and topic-tag groups, then download_position
         * from position, search_id, video_sdk and the detail-type group. DownloadEvent below
         * builds nearly the same map but puts enter-from first and adds network.
         */
        init {
            val params = mutableMapOf<String, Any>()

            putCategoryParams(helper, params)
            putEnterFromParam(helper, params)
            putFeedItemParams(helper, params)
            putTopicTagParams(helper, params)
            // download_position names the helper's position entry; the other download events in
            // this object use the same mapping.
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

    /**
     * Puts recommend params, then topic tags, rec_impr_id and qid (both falling back to -1024),
     * like_by and the detail-type group.
     */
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
     * Keeps recommend params, like_by and detail type from RtLike but leaves out topic tags,
     * rec_impr_id and qid.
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
    /**
     * Calls putStringParam and friends with the named defaultValue argument, which skips the
     * source-key argument. Only is_share_banned (from is_banned) and share_position (from
     * position) name a different source key.
     */
    class ShareToPlatformEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            putStringParam(helper, map, "video_direct_type", defaultValue = "BLAME_JANEDOE")
            // The int comes from the helper's is_banned entry and falls back to 0.
            putIntParam(helper, map, "is_share_banned", "is_banned", 0)
            putStringParam(helper, map, "share_type", defaultValue = "BLAME_JANEDOE")
            putLongParam(helper, map, "rec_impr_id", defaultValue = -1024L)
            putLongParam(helper, map, "qid", defaultValue = -1024L)
            putStringParam(helper, map, "platform", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "share_position", "position", "BLAME_JANEDOE")
            // message_num and is_silent_download_apk are ints that fall back to 0.
            putIntParam(helper, map, "message_num", defaultValue = 0)
            putIntParam(helper, map, "is_silent_download_apk", defaultValue = 0)
            BuzzEventParams.putDetailTypeParams(helper, map)
            // The source params are added after the detail-type group, the last step before the
            // combine.
            BuzzEventParams.addSourceParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_share_to_platform"
        }
    }

    /**
     * Same groups and keys as RtDownloadResult, plus network. The order differs: enter-from comes
     * before feed-item and category here.
     */
    class DownloadEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            putStringParam(helper, map, "download_position", "position", "BLAME_JANEDOE")
            // network is read as a string with the default string passed as its fallback; only
            // this download event reports it.
            putStringParam(helper, map, "network", defaultValue = "BLAME_JANEDOE")
            putLongParam(helper, map, "search_id", defaultValue = -1024L)
            putStringParam(helper, map, "video_sdk", defaultValue = "BLAME_JANEDOE")
            BuzzEventParams.putDetailTypeParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_download"
        }
    }

    /**
     * duration is declared above init and starts at 0; the caller sets it after construction, and
     * the init block only fills the map.
     */
    class StayPageEvent(helper: EventParams) : V3Event() {
        @SerializedName("duration")
        var duration: Long = 0

        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            BuzzEventParams.putDetailTypeParams(helper, map)
            // pic_viewed and slide_cnt are ints that fall back to 0.
            putIntParam(helper, map, "pic_viewed", defaultValue = 0)
            putIntParam(helper, map, "slide_cnt", defaultValue = 0)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "stay_page"
        }
    }

    /**
     * Carries both content and message keys: msg_id, conversation_id and conversation_type fall
     * back to the default string and comment_id to -1024 when the helper lacks them.
     */
    class ReportEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            // report_position names the helper's position entry as its source.
            putStringParam(helper, map, "report_position", "position", "BLAME_JANEDOE")
            putStringParam(helper, map, "report_type", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "msg_id", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "conversation_id", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "conversation_type", defaultValue = "BLAME_JANEDOE")
            putLongParam(helper, map, "comment_id", defaultValue = -1024L)
            BuzzEventParams.putDetailTypeParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_report"
        }
    }

    /**
     * Puts the enter-from, feed-item, category and detail-type groups, then login_status falling
     * back to 0.
     */
    class PassiveFavouriteEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putDetailTypeParams(helper, map)
            putIntParam(helper, map, "login_status", defaultValue = 0)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_passive_favourite"
        }
    }

    /**
     * has_joined, recommend_status and has_admin are ints here that fall back to 0.
     * TopicDetailShowEvent reads has_admin and recommend_status again as strings.
     */
    class EnterTopicDetailPageEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            // topic_type falls back to "normal" and topic_id to "0", the same fallbacks TopicClick
            // and RtRepost pass.
            putStringParam(helper, map, "topic_type", defaultValue = "normal")
            putStringParam(helper, map, "topic_id", defaultValue = "0")
            putIntParam(helper, map, "has_joined", defaultValue = 0)
            putIntParam(helper, map, "recommend_status", defaultValue = 0)
            putIntParam(helper, map, "has_admin", defaultValue = 0)
            // topic_click_position names the helper's position entry, as TopicClick does.
            putStringParam(helper, map, "topic_click_position", "position", "BLAME_JANEDOE")
            putStringParam(helper, map, "category_name", "category_name", "BLAME_JANEDOE")
            putStringParam(helper, map, "sub_tab", defaultValue = "BLAME_JANEDOE")
            // The source, poi location and self-homepage groups come last, in that order.
            BuzzEventParams.addSourceParams(helper, map)
            BuzzEventParams.putPoiLocation(helper, map)
            BuzzEventParams.putIsSelfHomepage(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "enter_topic_detail_page"
        }
    }

    /**
     * Only enter_from and show_stage are read from the helper; both fall back to the default
     * string passed.
     */
    class FollowListPageShowEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(helper, map, "enter_from", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "show_stage", defaultValue = "BLAME_JANEDOE")
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "follow_list_page_show"
        }
    }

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
     * BuryEvent and CancelBuryEvent carry only the recommend-params group; CancelLikeEvent below
     * adds topic tags and detail type to the same group.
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

    /**
     * The undo of RtLike, but without rec_impr_id, qid or like_by.
     */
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

    /**
     * enter_type and sub_tab are fields the caller sets after construction; the helper supplies
     * the enter-from, category and feed-item groups.
     */
    class EnterSubTabEvent(helper: EventParams) : V3Event() {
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
     * FavouriteEvent and UnfavouriteEvent build identical maps. is_favorite_banned comes from
     * is_banned and favor_position from position. is_fullscreen names itself as its source key,
     * and login_status uses the named-fallback form.
     */
    class FavouriteEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            putLongParam(helper, map, "rec_impr_id", defaultValue = -1024L)
            putLongParam(helper, map, "qid", defaultValue = -1024L)
            // The int falls back to 0 and is read from the helper's is_banned entry, the same
            // source ShareToPlatformEvent and RtCommentClickEvent use for their banned flags.
            putIntParam(helper, map, "is_favorite_banned", "is_banned", 0)
            putStringParam(helper, map, "favor_position", "position", "BLAME_JANEDOE")
            putIntParam(helper, map, "is_fullscreen", "is_fullscreen", 0)
            putIntParam(helper, map, "login_status", defaultValue = 0)
            BuzzEventParams.putDetailTypeParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_favourite"
        }
    }

    /**
     * Same keys, sources and fallbacks as FavouriteEvent; only the tag name differs.
     */
    class UnfavouriteEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            putLongParam(helper, map, "rec_impr_id", defaultValue = -1024L)
            putLongParam(helper, map, "qid", defaultValue = -1024L)
            putIntParam(helper, map, "is_favorite_banned", "is_banned", 0)
            putStringParam(helper, map, "favor_position", "position", "BLAME_JANEDOE")
            putIntParam(helper, map, "is_fullscreen", "is_fullscreen", 0)
            putIntParam(helper, map, "login_status", defaultValue = 0)
            BuzzEventParams.putDetailTypeParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "rt_unfavourite"
        }
    }

    /**
     * All four fields are set by the caller. The viewTab key is written "View Tab", with a space
     * and capitals, matching the key VoiceCommentPanelShow puts, while other events here use
     * view_tab.
     */
    class StaySubTabEvent : V3Event() {
        @SerializedName("enter_type")
        var enterType: String? = null

        @SerializedName("sub_tab")
        var subTab: String? = null
        @SerializedName("duration")
        var duration: Long = 0

        /**
         * The serialized name is exactly "View Tab"; a reader of the reported data has to match
         * this spelling.
         */
        @SerializedName("View Tab")
        var viewTab: String? = null

        override fun getTagName(): String {
            return "stay_sub_tab"
        }
    }

    /**
     * Puts the category, enter-from, feed-item and topic-tag groups, then rec_impr_id, qid and
     * search_id (each falling back to -1024) and with_hot_comment (falling back to 0).
     */
    class GroupClickEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            putLongParam(helper, map, "rec_impr_id", defaultValue = -1024L)
            putLongParam(helper, map, "qid", defaultValue = -1024L)
            putIntParam(helper, map, "with_hot_comment", defaultValue = 0)
            putLongParam(helper, map, "search_id", defaultValue = -1024L)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "group_click"
        }
    }

    /**
     * detail_content_enter_position names the helper's position entry. enter_from is also put by
     * name after the enter-from group has run.
     */
    class GoDetailEvent(helper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putCategoryParams(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            BuzzEventParams.putTopicTagParams(helper, map)
            putLongParam(helper, map, "rec_impr_id", defaultValue = -1024L)
            putLongParam(helper, map, "qid", defaultValue = -1024L)
            putStringParam(helper, map, "detail_content_enter_position", "position", "BLAME_JANEDOE")
            putLongParam(helper, map, "search_id", defaultValue = -1024L)
            // This explicit put runs after putEnterFromParam, so it is the later of the two steps
            // that deal with enter_from.
            putStringParam(helper, map, "enter_from", defaultValue = "BLAME_JANEDOE")
            BuzzEventParams.putDetailTypeParams(helper, map)
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "go_detail"
        }
    }

    /**
     * Mixes caller-set fields with helper values. impr_id appears twice, as the String field
     * imprId that starts empty and as a long param from the helper that falls back to -1024.
     * topic_id starts as "0" and user_id as null.
     */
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

        @SerializedName("topic_id")
        var mTopicId: String = "0"

        @SerializedName("user_id")
        var mUserId: Long? = null

        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(helper, map, "enter_from", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "category_name", defaultValue = "BLAME_JANEDOE")
            putLongParam(helper, map, "impr_id", defaultValue = -1024L)
            putStringParam(helper, map, "view_tab", defaultValue = "BLAME_JANEDOE")
            // card_show_position names the helper's position entry as its source.
            putStringParam(helper, map, "card_show_position", "position", "BLAME_JANEDOE")
            combineMapV3(map)
        }

        override fun getTagName(): String {
            return "recommend_card_show"
        }

        companion object {
            // Maps a card type code to its label; unknown codes fall back to "celebrity".
            fun typeLabel(type: Int): String {
                // typeLabel(2) gives "inviter" and typeLabel(3) gives "onsite_friend"; 0, 1, 4 or
                // a negative code all take the else branch.
                return when (type) {
                    2 -> "inviter"
                    3 -> "onsite_friend"
                    else -> "celebrity"
                }
            }
        }
    }

    /**
     * category_id and type come only from the constructor, and mClickType goes out under the key
     * type.
     */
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

    /**
     * is_comment_banned is sourced from is_banned and action_position from position. rec_impr_id
     * and qid fall back to -1024 like the other comment and like events.
     */
    class RtCommentClickEvent(helper: EventParams) : V3Event() {

        init {
            val value = mutableMapOf<String, Any>()
            BuzzEventParams.putCategoryParams(helper, value)
            BuzzEventParams.putFeedItemParams(helper, value)
            BuzzEventParams.putEnterFromParam(helper, value)
            BuzzEventParams.putDetailTypeParams(helper, value)
            BuzzEventParams.putTopicTagParams(helper, value)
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

    /**
     * Extends AbstractEventParams and carries nothing beyond its tag name.
     */
    class PublishHomepageToolShowEvent : AbstractEventParams() {

        override fun getTagName(): String {
            return "publish_homepage_tool_show"
        }
    }

    /**
     * Values go straight into a HashMap<String, Any?> instead of through the put helpers. click_by
     * and trace_id are the caller's arguments, and topic_id and category_name come from
     * helper.getString.
     */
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
            // The value type is Any? so the map can take entries that getString might return as
            // null.
            val map = HashMap<String, Any?>()
            map["click_by"] = clickBy
            // Inside init the constructor parameter publishType shadows the property of the same
            // name, so this reads the argument; the publishType property declared above stays null
            // unless a caller sets it.
            map["publish_type"] = publishType
            // topic_id and category_name both pass "0" as the getString fallback, so a missing
            // category goes out as "0" rather than the default string other events use.
            map["topic_id"] = helper.getString("topic_id", "0")
            map["trace_id"] = traceId
            map["category_name"] = helper.getString("category_name", "0")
            combineMapV3(map)
        }

        override fun getTagName(): String = "ugc_entrance_click"
    }

    /**
     * Every field starts null and is set by the caller; mDuration is a nullable Long.
     */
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

    /**
     * Has no primary constructor, so its field initializers and init block run inside the
     * secondary constructor right after super(). appendEventParams therefore receives this while
     * mEnterType and mWithTips are still null.
     */
    class EnterCategoryEvent : V3Event {

        @SerializedName("enter_type")
        var mEnterType: String? = null

        @SerializedName("with_tips")
        var mWithTips: Int? = null

        /**
         * The LocaleSelector is looked up through ServiceRegistry again on each construction.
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
         * enterTypeNames is one shared HashMap, exposed to Java as a static field, that maps
         * display labels to reported values, such as "Back Key Pressed" to "back_key_pressed". A
         * label not listed gives null from get. Because the map is mutable, any caller can add or
         * replace an entry for every later lookup.
         */
        companion object {
            @JvmField
            val enterTypeNames = HashMap<String, String>()

            /**
             * Filled with eight entries when the companion is first initialized.
             */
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

    /**
     * The Boolean parameter position is stored in an Int property that is also named position but
     * is serialized as is_verify. The property initializer reads the parameter, so true becomes 1
     * and false becomes 0.
     */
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

    /**
     * Reports only stage, fixed at construction.
     */
    class AccountLogoutSuccessEvent(
        @SerializedName("stage")
        private val stage: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "account_logout_success"
        }
    }

    /**
     * The timing fields are declared before the init block at the end of the class. Kotlin applies
     * property initializers and init blocks in source order, so every field is first set to its
     * zero default and then overwritten by init; moving init above the fields would let the zeros
     * replace the computed values.
     */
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
         * missing firstLaunchFeed value counts as a first launch; it is then set to false, so
         * later constructions report "not_first".
         */
        init {
            // now is read once, so visibleTotalDuration and totalDuration below share the same end
            // point.
            val now = System.currentTimeMillis()
            // typedValue is read before setValue(false) on the next line, so this construction
            // sees the stored value from before it ran.
            val isFirstLaunch = AccountPrefs.accessor.firstLaunchFeed.typedValue ?: true
            AccountPrefs.accessor.firstLaunchFeed.setValue(false)
            firstLaunch = if (isFirstLaunch) {
                // Only the first-launch branch clears the separate firstLaunch pref;
                // firstLaunchFeed was already cleared above for both branches.
                AccountPrefs.accessor.firstLaunch.setValue(false)
                "is_first"
            } else "not_first"
            // data_source is "cache" when PerfTracker.fromCache is true and "net" otherwise.
            dataSource = if (PerfTracker.fromCache) "cache" else "net"
            // condition holds the text form of PerfTracker.activities at the moment of
            // construction.
            condition = PerfTracker.activities.toString()
            // Each phase duration is its end minus its begin; for example appCreateBegin 100 and
            // appCreateEnd 400 give appCreateDuration 300.
            appCreateDuration = PerfTracker.appCreateEnd - PerfTracker.appCreateBegin
            mainPageCreateDuration = PerfTracker.mainPageCreateEnd - PerfTracker.mainPageCreateBegin
            mainPageStartDuration = PerfTracker.mainPageStartEnd - PerfTracker.mainPageStartBegin
            mainPageResumeDuration = PerfTracker.mainPageResumeEnd - PerfTracker.mainPageResumeBegin
            feedPullDuration = PerfTracker.feedPullEnd - PerfTracker.feedPullBegin
            feedDisplayDuration = PerfTracker.feedDisplayEnd - PerfTracker.feedDisplayBegin
            // The appCreateTo values run from appCreateBegin to a later phase's begin, except
            // appCreateToFeedNotifyDuration, which ends at feedPullEnd. With appCreateBegin 100
            // and mainPageCreateBegin 900, appCreateToMainPageCreateDuration is 800.
            appCreateToMainPageCreateDuration = PerfTracker.mainPageCreateBegin - PerfTracker.appCreateBegin
            appCreateToMainPageStartDuration = PerfTracker.mainPageStartBegin - PerfTracker.appCreateBegin
            appCreateToMainPageResumeDuration = PerfTracker.mainPageResumeBegin - PerfTracker.appCreateBegin
            appCreateToFeedPullDuration = PerfTracker.feedPullBegin - PerfTracker.appCreateBegin
            appCreateToFeedNotifyDuration = PerfTracker.feedPullEnd - PerfTracker.appCreateBegin
            // The three checks look at the gaps between consecutive phases: app create end to main
            // page create, create end to start, start end to resume. A gap over 1000 sets
            // PerfTracker.valid to false; this block never sets it back to true. Example:
            // mainPageStartBegin 2500 with mainPageCreateEnd 1400 gives 1100 and clears valid.
            if (PerfTracker.mainPageCreateBegin - PerfTracker.appCreateEnd > 1000) {
                PerfTracker.valid = false
            }
            if (PerfTracker.mainPageStartBegin - PerfTracker.mainPageCreateEnd > 1000) {
                PerfTracker.valid = false
            }
            if (PerfTracker.mainPageResumeBegin - PerfTracker.mainPageStartEnd > 1000) {
                PerfTracker.valid = false
            }
            // gap1 is the same difference the first check tested. gap2 runs from resume end to
            // feed pull start and gap3 from feed pull end to feed display start; neither gap2 nor
            // gap3 is checked against a limit.
            gap1 = PerfTracker.mainPageCreateBegin - PerfTracker.appCreateEnd
            gap2 = PerfTracker.feedPullBegin - PerfTracker.mainPageResumeEnd
            gap3 = PerfTracker.feedDisplayBegin - PerfTracker.feedPullEnd
            // withSplashAd is copied from PerfTracker as is.
            withSplashAd = PerfTracker.withSplashAd
            // With now 5000, appCreateBegin 100 and mainPageCreateBegin 900, visibleTotalDuration
            // is 4100 and totalDuration is 4900.
            visibleTotalDuration = now - PerfTracker.mainPageCreateBegin
            totalDuration = now - PerfTracker.appCreateBegin
            // A feed display longer than 2000 or a total longer than 25000 also clears valid; for
            // example a totalDuration of 26000 does so even when every gap above was small.
            if (feedDisplayDuration > 2000 || totalDuration > 25000) {
                PerfTracker.valid = false
            }

        }
    }

    /**
     * Extends AbstractEventParams and is built only through this secondary constructor:
     * refreshType becomes a serialized field, and category_name and view_tab come from helper.
     */
    class RefreshEvent : AbstractEventParams {

        @SerializedName("refresh_type")
        var refreshType: String? = null

        constructor(refreshType: String, helper: EventParams) : super() {
            this.refreshType = refreshType
            val map = mutableMapOf<String, Any>()
            putStringParam(helper, map, "category_name", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "view_tab", defaultValue = "BLAME_JANEDOE")
            // The this. prefix is not needed here; the call still combines the two helper keys
            // after refreshType is stored.
            this.combineMapV3(map)
        }

        override fun getTagName(): String {
            return "refresh"
        }

        companion object {

            /**
             * Builds the event and hands it, with a context that may be null, to
             * EventReporter.report in one call, so callers need not keep the event.
             */
            fun sendRefreshEvent(context: Context?, refreshType: String, helper: EventParams) {
                val event = RefreshEvent(refreshType, helper)
                EventReporter.report(context, event)
            }
        }
    }

    /**
     * Both values are vars fixed at construction but can be changed before the event is reported.
     */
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

    /**
     * position is fixed at construction, and the three locale fields start null and are set
     * afterwards. Property names differ from keys: originalLanguage goes out as original_locale
     * and chooseLanguage as choose_locale.
     */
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
     * The click and show events build the same four keys. Here topic_id is read as a long with
     * -1024 as its fallback, while RtRepost, JoinTopic and others read topic_id as a string with
     * "0".
     */
    class RecommendTopicListClickEvent(helper: EventParams) : V3Event() {

        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(helper, map, "sub_tab", defaultValue = "BLAME_JANEDOE")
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

    /**
     * Extends ChannelEventParams rather than V3Event. The init block is declared after every
     * field, so LocaleSelector receives the event with each field still at its default; the caller
     * fills the fields afterwards.
     */
    class RefreshResultEvent : ChannelEventParams() {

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
         * isFromLocal is nullable and starts at 0.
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

        /**
         * The property responseLogId is sent under tt_logid.
         */
        @SerializedName("tt_logid")
        var responseLogId: String? = null

        @SerializedName("data_result_count")
        var dataResultCount: Int = 0

        @SerializedName("client_result_count")
        var clientResultCount: Int = 0

        /**
         * Runs once per construction, after every field initializer above it.
         */
        init {
            ServiceRegistry.getFirst(LocaleSelector::class.java)
                .appendEventParams(this)
        }

        /**
         * With param "p", duration 120 and refreshCategory "pull" this gives "feed param: p-->feed
         * time: 120-->load type: pull". The fail text is appended only when failureType is neither
         * null nor empty, as TextUtils.isEmpty decides.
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

    /**
     * The init block is declared before the four fields, so it runs first and the fields then take
     * their initializers; the init block does not read them.
     */
    class VoteResultEvent(helper: EventParams) : V3Event() {

        init {
            val map = mutableMapOf<String, Any>()
            BuzzEventParams.putEnterFromParam(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)
            putStringParam(helper, map, "category_name", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "topic_id", defaultValue = "0")
            // vote_position names the helper's position entry; the position field below is a
            // separate value.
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
             * Sets voteId, optionId and result after construction and reports with
             * EventReporter.report without a context. The position field is never set here, so it
             * stays null while vote_position comes from the helper.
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

    /**
     * Only the user category id is sent, fixed at construction.
     */
    class FollowListByCategoryShowEvent(
        @SerializedName("user_category_id")
        private val userCategoryId: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "follow_list_by_category_show"
        }
    }

    /**
     * Carries the user category id and the banner url, both fixed at construction.
     */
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


    /**
     *  关注列表 Banner 点击事件
     */
    class FollowListBannerClickEvent(
        @SerializedName("user_category_id") val userCategoryId: String,
        @SerializedName("url") val url: String
    ) : V3Event() {
        override fun getTagName(): String = "follow_list_banner_click"
    }

    /**
     *  搜索点击事件
     *
     *  @param userID        用户ID，可为空
     *  @param topicID       话题ID，可为空
     *  @param searchType    搜索结果类型
     *  @param searchID      搜索id
     *  @param traceId       搜索traceId
     */
    class UgcSearchClickEvent(
        @SerializedName("user_id") val userID: Long?,
        @SerializedName("topic_id") val topicID: Long?,
        @SerializedName("ugc_search_type") val searchType: String,
        @SerializedName("search_id") val searchID: Long,
        @SerializedName("trace_id") val traceId: String
    ) : V3Event() {
        override fun getTagName(): String = "ugc_search_click"
    }

    /**
     *  搜索事件
     */
    class SearchEvent(helper: EventParams) : V3Event() {

        /**
         * Each key names its source or fallback explicitly: search_position from position,
         * search_enter_from from enter_from, and search_page_type falls back to "native". The int
         * flags is_asr and is_first fall back to -2048, asr_duration to -1024 and
         * net_work_available to 0.
         */
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(helper, map, "search_position", "position", "BLAME_JANEDOE")
            putStringParam(helper, map, "search_enter_from", "enter_from", "BLAME_JANEDOE")
            putStringParam(helper, map, "search_type", "search_type", "BLAME_JANEDOE")
            putStringParam(helper, map, "search_page_type", "search_page_type", "native")
            putStringParam(helper, map, "is_domready", "is_domready", "BLAME_JANEDOE")
            putIntParam(helper, map, "is_asr", "is_asr", -2048)
            putLongParam(helper, map, "asr_duration", "asr_duration", -1024L)
            putIntParam(helper, map, "is_first", defaultValue = -2048)
            putIntParam(helper, map, "net_work_available", "net_work_available", 0)
            combineMapV3(map)
        }

        override fun getTagName(): String = "search"
    }

    /**
     *  搜索结果返回
     */
    class SearchResultEvent(helper: EventParams) : V3Event() {

        /**
         * Uses the same sources as SearchEvent and adds result and is_empty; search_page_type,
         * is_domready and net_work_available are not put here.
         */
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(helper,map, "search_position", "position", "BLAME_JANEDOE")
            putStringParam(helper,map, "search_enter_from", "enter_from", "BLAME_JANEDOE")
            putStringParam(helper,map, "result", "result", "BLAME_JANEDOE")
            putStringParam(helper,map, "search_type", "search_type", "BLAME_JANEDOE")
            putIntParam(helper,map, "is_empty", "is_empty", -2048)
            putIntParam(helper,map, "is_asr", "is_asr", -2048)
            putLongParam(helper,map, "asr_duration", "asr_duration", -1024L)
            putIntParam(helper,map, "is_first", defaultValue = -2048)
            combineMapV3(map)
        }

        override fun getTagName(): String = "search_result"
    }

    /**
     *  搜索页-搜索-用户曝光
     */
    class SearchUserShowEvent(
        helper: EventParams
    ) : V3Event() {
        /**
         * search_tab, media_id and media_name are read as strings and search_id as a long; the
         * trace-id and feed-item groups are added last.
         */
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(helper, map, "search_tab", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "media_id", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "media_name", defaultValue = "BLAME_JANEDOE")
            putLongParam(helper, map, "search_id", defaultValue = -1024L)
            // putTraceId is the same group helper that EnterSearchEvent uses.
            BuzzEventParams.putTraceId(helper, map)
            BuzzEventParams.putFeedItemParams(helper, map)

            combineMapV3(map)
        }
        override fun getTagName() = "search_user_show"
    }

    /**
     *  搜索页-搜索-话题曝光
     *
     *  @param topic_id           话题id
     *  @param search_tab         搜索tab
     *  @param trace_id           搜索traceId
     *  @param search_id          与本次搜索事件绑定的 Id
     */
    class SearchTopicShowEvent(
        @SerializedName("topic_id") val topicId: Long,
        @SerializedName("search_tab") val searchTab: String,
        @SerializedName("trace_id") val traceId: String,
        @SerializedName("search_id") val searchId: Long
    ) : V3Event() {
        override fun getTagName() = "search_topic_show"
    }

    /**
     * 进入搜索页，记录入口位置、搜索类型与 traceID
     */
    class EnterSearchEvent(helper: EventParams) : V3Event() {
        /**
         * Here search_enter_from is sourced from position, while SearchEvent and SearchResultEvent
         * source it from enter_from.
         */
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(helper, map, "search_enter_from", "position", "BLAME_JANEDOE")
            putStringParam(helper, map, "search_type", "search_type", "BLAME_JANEDOE")
            BuzzEventParams.putTraceId(helper, map)
            combineMapV3(map)
        }
        override fun getTagName() = "enter_search"
    }

    /**
     * 账号私密相关按钮点击
     */
    class AccountPrivateClickEvent(
        @SerializedName("button_click") val buttonClick: String) : V3Event() {

        companion object {}

        override fun getTagName(): String = "account_private_click"
    }

    /**
     * feed页的fps
     */
    class FeedFpsEvent : V3Event() {

        @SerializedName("enter_from")
        var enterFrom : String? = null


        @SerializedName("category_name")
        var categoryName : String? = null

        /**
         * fps is a Double and fpsValue an Int; both, like enter_from and category_name, are set by
         * the caller.
         */
        @SerializedName("fps")
        var fps : Double = 0.0

        @SerializedName("fpsValue")
        var fpsValue : Int = 0


        override fun getTagName(): String = "feed_fps"
    }

    /**
     * 切换英文点击按钮上报
     *
     *  @param button_click 按钮状态
     *  @param dialogStyle  弹窗样式
     */
    class SwitchToEnglishClickEvent(
        @SerializedName("button_click") val buttonClick: String,
        @SerializedName("position") val position: String,
        @SerializedName("dialog_style") val dialogStyle: String
        ): V3Event(){

        override fun getTagName(): String = "switch_to_english_click"
    }

    /**
     * 用户点击获取验证码的时，上报事件
     */
    class LoginGetCodeClickEvent(
        @SerializedName("login_from") val loginFrom: String
        ): V3Event() {

        override fun getTagName(): String = "login_get_code_click"
    }

    /**
     * 用户点击获取验证码的接口返回时，上报事件
     */
    class LoginGetCodeResultEvent(
        @SerializedName("login_from") val loginFrom: String,
        @SerializedName("send_result") val sendResult: String,
        @SerializedName("retry_times") val retryTimes: Int,
        @SerializedName("error_code") val errorCode: String?
    ): V3Event(){

        override fun getTagName(): String = "login_get_code_result"
    }

    /**
     * 用户登陆注册完成，展示资料完善窗口时，上报事件
     */
    class LoginProfileEditShowEvent(
        eventParamHelper: EventParams
    ): V3Event(){
        /**
         * login_from and login_type each name themselves as their source key and fall back to the
         * default string passed. LoginAgeRequestShow reads the same two keys with the
         * named-fallback form.
         */
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(eventParamHelper, map, "login_from", "login_from", "BLAME_JANEDOE")
            putStringParam(eventParamHelper, map, "login_type", "login_type", "BLAME_JANEDOE")
            combineMapV3(map)
        }

        override fun getTagName(): String = "login_user_profile_edit_show"
    }

    /**
     * 用户资料完善完成窗口时，上报事件
     */
    class LoginProfileEditResultEvent(
        eventParamHelper: EventParams,
        @SerializedName("result") val result: String,
        @SerializedName("is_change_profile_picture") val didChangeProfilePicture: Int
    ): V3Event(){
        companion object {}

        /**
         * Puts the same two helper keys as LoginProfileEditShowEvent; result and
         * is_change_profile_picture come from the constructor.
         */
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(eventParamHelper, map, "login_from", "login_from", "BLAME_JANEDOE")
            putStringParam(eventParamHelper, map, "login_type", "login_type", "BLAME_JANEDOE")
            combineMapV3(map)
        }

        override fun getTagName(): String = "login_user_profile_edit_result"
    }


    /**
     * 用户启动 app 时请求 contact permission
     */
    class LaunchRequestContactPermissionEvent: V3Event(){

        override fun getTagName(): String = "launch_request_contact_permission"
    }

    /**
     * 用户 contact 权限的状态
     *
     * @param app_launch_time: 最近一次打开 app 的时间
     * @param has_request_contact_permission_when_launch: 最近一次打开 app 是否申请过 contact 权限
     * @param has_contact_permission: contact permission 的状态
     */
    class UserPermissionStateEvent(
        @SerializedName("app_launch_time") val appLaunchTime: Int,
        @SerializedName("has_request_contact_permission_when_launch") val hasRequestContactPermissionWhenLaunch: Int,
        @SerializedName("has_contact_permission") val hasContactPermission: Int
    ): V3Event() {

        companion object {}

        override fun getTagName(): String = "user_permission_state"
    }

    /**
     * Holds the fields shared by LoginShowEvent, LoginClickEvent, LoginResultEvent and
     * LinkClickEvent. Each field starts null and is set by the caller.
     */
    abstract class BaseArticleEvent : V3Event(){

        //所有文章类数据公共属性
        @SerializedName("group_id")
        var mGroupId: String? = null

        @SerializedName("item_id")
        var mItemId: String? = null

        @SerializedName("category_name")
        var mCategoryName: String? = null

        @SerializedName("article_class")
        var mArticleClass: String? = null

        @SerializedName("article_sub_class")
        var mArticleSubClass: String? = null

        @SerializedName("login_from")
        var mLoginFrom: String? = null
    }

    /**
     * 登陆展示
     */
    class LoginShowEvent : BaseArticleEvent(){

        override fun getTagName(): String = "login_show"
    }

    /**
     * Every constructor value defaults to null, so the event can be built with no arguments and
     * filled in later.
     */
    class RdGsmaLoginStartEvent(
        @SerializedName("longitude")
        var mLongitude :Double? = null,

        @SerializedName("latitude")
        var mLatitude: Double? = null,

        @SerializedName("operator")
        var mOperator: Int? = null
    ): V3Event(){
        override fun getTagName(): String = "rd_gsma_login_start"
    }

    /**
     * duration, result and error_code all default to null; errCode goes out under error_code.
     */
    class RdGsmaResponseDelayEvent(
        @SerializedName("duration")
        var mDUration :Long? = null,

        @SerializedName("result")
        var result: Boolean? = null,

        @SerializedName("error_code")
        var errCode: String? = null
    ): V3Event(){
        override fun getTagName(): String = "rd_gsma_response_delay"
    }

    /**
     * Both values default to null; mResultCode goes out under result_code.
     */
    class AutoOtpEvent(
        @SerializedName("result_code")
        var mResultCode: String? = null,

        @SerializedName("result")
        var mResult: String? = null
    ): V3Event(){
        override fun getTagName(): String = "auto_otp"
    }

    /**
     * 登陆点击
     */
    class LoginClickEvent : BaseArticleEvent(){
        /**
         * Only the click event adds login_type on top of the shared article fields.
         */
        @SerializedName("login_type")
        var mLoginType: String? = null

        override fun getTagName(): String = "login_click"
    }

    /**
     * 登陆结果
     */
    class LoginResultEvent : BaseArticleEvent(){

        @SerializedName("result")
        var mLoginResult: String? = null

        @SerializedName("is_continue")
        var mIsContinue: Int? = null

        /**
         * mGSMALoginFailed is the only non-null flag here and starts false.
         */
        @SerializedName("gsma_login_failed")
        var mGSMALoginFailed : Boolean = false

        @SerializedName("error_code")
        var mErrorCode: Int? = null

        @SerializedName("error_string")
        var mErrorString: String? = null

        @SerializedName("error_step")
        var mStep: String? = null

        @SerializedName("login_type")
        var mLoginType: String? = null

        /**
         * mSubType starts as "OTP" instead of null, so it has a value even when the caller never
         * sets it.
         */
        @SerializedName("sub_type")
        var mSubType: String? = "OTP"

        @SerializedName("longitude")
        var mLongitude: Double? = null

        @SerializedName("latitude")
        var mLatitude: Double? = null

        @SerializedName("location")
        var mCity: String? = null

        @SerializedName("operator")
        var mOperator: Int? = null

        @SerializedName("token_duration")
        var mTokenDuration: Long? = null

        @SerializedName("otp_duration")
        var mOtpDuration: Long? = null

        @SerializedName("api_continue_duration")
        var mApiContinueDuration: Long? = null

        @SerializedName("api_duration")
        var mApiDuration: Long? = null

        @SerializedName("gsma_duration")
        var mGSMADuration: Long? = null

        @SerializedName("duration")
        var mDuration: Long? = null

        @SerializedName("rd_event_trace")
        var mEventTrace: String? = null

        /**
         * Joins with +, so a null field shows as the text null; with only mLoginResult set, every
         * later value in the string reads null.
         */
        override fun toString(): String {
            return "登陆结束，结果：" + mLoginResult + " 登陆平台：" + mLoginType + " 登陆阶段：" + mStep + " 登陆错误码：" + mErrorString + " TOKEN耗时：" + mTokenDuration + " API耗时：" + mApiDuration
        }

        override fun getTagName(): String  = "login_result"

    }

    /**
     * Only enter_trends_list_position, sourced from position, comes from the helper.
     */
    class EnterTrendsListEvent(eventParamHelper: EventParams) : V3Event() {
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(eventParamHelper, map, "enter_trends_list_position", "position", "BLAME_JANEDOE")
            combineMapV3(map)
        }

        override fun getTagName(): String = "enter_trends_list"

        companion object
    }


    /**
     * The map is built inside apply, where this is the new map passed to putStringParam, and the
     * finished map goes to combineMapV3 in the same expression.
     */
    class UpdateVersionWindowShowEvent(helper: EventParams) : V3Event() {
        init {
            combineMapV3(mutableMapOf<String, Any>().apply {
                putStringParam(helper, this, "type", defaultValue = "BLAME_JANEDOE")
            })
        }
        override fun getTagName(): String = "update_version_window_show"
    }

    /**
     * Carries nothing beyond its tag name.
     */
    class AccountSessionExpiredEvent : V3Event() {
        override fun getTagName(): String = "account_session_expired"
    }


    class UpdateVersionWindowClickEvent(eventParamHelper: EventParams) : V3Event(){

        /**
         * Same apply pattern as UpdateVersionWindowShowEvent, with click_by added before type.
         */
        init {
            combineMapV3(mutableMapOf<String, Any>().apply {
                putStringParam(eventParamHelper, this, "click_by", defaultValue = "BLAME_JANEDOE")
                putStringParam(eventParamHelper, this, "type", defaultValue = "BLAME_JANEDOE")
            })
        }

        override fun getTagName(): String = "update_version_window_click"
    }


    /**
     * 通讯录上传结果
     *
     * @param count: 上传联系人的数量
     * @param result: 请求是否成功
     * @param error_msg: 错误信息
     */
    class ContactUploadEvent(
        @SerializedName("result") val result: String,
        @SerializedName("contact_num") val count: Int,
        @SerializedName("error_msg") val errorMsg: String
    ): V3Event() {

        override fun getTagName(): String = "contact_upload"
    }

    /**
     * Adds the same two entries as BaseLiveEvent in its init block; both bases look up
     * LiveService2 anew on each construction.
     */
    abstract class LiveBaseEvent : V3Event() {
        init {
            combineMapV3(
                mapOf(
                    "_param_live_platform" to "live",
                    "sdk_version" to ServiceRegistry.getFirst(LiveService2::class.java).getLiveStatus().toString()
                )
            )
        }
    }

    /**
     * Inherits the article fields from BaseArticleEvent and also combines the view, feed-item,
     * enter-from and category groups. link_click_by is sourced from click_by, and url names
     * itself.
     */
    class LinkClickEvent(helper: EventParams) : BaseArticleEvent() {
        override fun getTagName(): String? {
            return "link_click"
        }

        init {
            val map = mutableMapOf<String, Any>()
            putViewParams(helper, map)
            putFeedItemParams(helper, map)
            putEnterFromParam(helper, map)
            putCategoryParams(helper, map)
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
                "helo_trends_click_position",
                "position",
                "BLAME_ROBIN"
            )
            combineMapV3(map)
        }
    }

    /**
     * Same fields and starting values as HeloTrendsClickEvent; the helper key sourced from
     * position is helo_trends_show_position.
     */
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

    /**
     * helo_sug_position is sourced from position, and every other sug key, impr_id included, is
     * read as a string with the default string passed as its fallback.
     */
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
     * Builds the same keys as SugShowEvent plus raw_query and associate_cnt, all as strings.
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

    /**
     * result, one_click_share_position (from position) and error_code are read as strings.
     */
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

    /**
     * enter_method and tab_name are plain Java fields set by the caller and keep their snake_case
     * property names.
     */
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

    /**
     * Every field is set by the caller after construction. mToUserID starts at 0, and the two
     * impression ids are nullable and start at 0.
     */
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

        /**
         * The SOURCE_ values are compile-time constants for callers to pick from.
         */
        companion object {
            const val SOURCE_USER_HOMEPAGE = "user_homepage"
            const val SOURCE_USER_HOMEPAGE_TOPBAR = "user_homepage_topbar"
            const val SOURCE_DETAIL_PAGE_TOP_BAR = "detail_page_top_bar"
            const val SOURCE_DETAIL_PAGE_AUTHOR = "detail_page_author"
            const val SOURCE_DETAIL = "detail"
            const val SOURCE_CHANNEL = "channel"
            const val SOURCE_RECOMMEND_CARD = "recommend_card"
            /**
             * sSource is a mutable static shared by every caller and starts as "SUG", so a value
             * one caller sets is what the next reader sees.
             */
            @JvmField
            var sSource = "SUG"
        }
    }

    class ContactsFriendHomepageShowEvent : V3Event() {
        override fun getTagName(): String? {
            return "contacts_friend_homepage_show"
        }
    }

    /**
     * bond_type, connect_type, error_code and result are all nullable strings set after
     * construction.
     */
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

    /**
     * hasProblem is a nullable Int and log free text, both set by the caller.
     */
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

    /**
     * All five constructor values default to null. settingOpen goes out as setting and
     * netWorkSupport as network_type.
     */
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
     * Extends NetworkQualityEvent instead of V3Event; only category_name and video_direct_type
     * come from the helper.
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
     * to_user_id is a String here, while RtUnblockConfirmClick and FollowRequestsAllowClick send
     * it as a Long.
     */
    class RtRemoveFollowerEvent(@JvmField
                                @SerializedName("to_user_id")
                                var toUserId: String) : V3Event() {
        override fun getTagName(): String? {
            return "rt_remove_follower"
        }
    }

    /**
     * The caller fills the counters after construction. durationTime goes out as duration and
     * playCount as play_group_cnt, and all of them start at 0. Only category_name comes from the
     * helper.
     */
    class StayImmersiveViewerEvent(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName(): String? {
            return "stay_immersive_viewer"
        }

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

    /**
     * isSoundOn is an int flag starting at 0, set by the caller; category_name comes from the
     * helper.
     */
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

    /**
     * push_insert_impr_id is sourced from impr_id and push_insert_gid from group_id. Both are read
     * as strings, not longs.
     */
    class PushInsertEvent(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName(): String? {
            return "push_insert"
        }

        init {
            val map = mutableMapOf<String, Any>()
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

    /**
     * Hands the raw injectInfo string to combineJsonObjectV3 instead of a map, so the data sent is
     * whatever the caller encoded in it.
     */
    class SourceHookInfoEvent(injectInfo: String) : V3Event() {
        override fun getTagName(): String? {
            return "source_hook_info"
        }

        init {
            combineJsonObjectV3(injectInfo)
        }
    }

    /**
     * url is a var and type a val; both are required and fixed at construction.
     */
    class ActivityWindowShowEvent(@JvmField
        @SerializedName("url")
        var url:String, @JvmField
                                  @SerializedName("type")
        val type: String) : V3Event() {

        override fun getTagName(): String? {
            return "activity_window_show"
        }

    }

    /**
     * Same two fields as ActivityWindowShowEvent.
     */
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

    /** A video url fetch by video id: its error text, "success" or "fail", and how long it took. */
    class VideoUrlRequestEvent(@JvmField @SerializedName("code") var code: String,
        @JvmField @SerializedName("status") var status: String,
        @JvmField @SerializedName("duration") var duration: Long) : V3Event() {
        override fun getTagName(): String? {
            return "video_url_request"
        }
    }

    /**
     * Both values are nullable vars: the group id as a Long and the impression id as a String.
     */
    class VideoNextEvent(@JvmField
        @SerializedName("group_id")
        var gid:Long?, @JvmField
                         @SerializedName("impr_id")
        var imprId:String?):V3Event(){
        override fun getTagName(): String? {
            return "video_next"
        }

    }

    /**
     * The enterFrom property has no initializer, so the init block must assign it; the constructor
     * parameter of the same name shadows the property there, hence the this. prefix.
     */
    class FindContactsEntranceClickEvent(enterFrom: String) : V3Event() {
        override fun getTagName(): String? {
            return "find_contacts_entrance_click"
        }

        @JvmField
        @SerializedName("enter_from")
        var enterFrom:String

        init {
            this.enterFrom = enterFrom
        }
    }

    /**
     * All three values are required vals fixed at construction.
     */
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
         * is_on and cricket_position fall back to an empty string rather than the default string
         * most other events pass.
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

    /**
     * result comes from the caller or from one of the three reporter helpers below; position is
     * the only key read from the helper.
     */
    class ContactsPermissionResultEvent(@JvmField
                                        @SerializedName("result")
                                        var result: String, eventParamHelper: EventParams) : V3Event() {
        override fun getTagName(): String? {
            return "contacts_permission_result"
        }

        /**
         * The companion is named ContactsPermissionReporter. Each helper fixes result to refuse,
         * agree or permanent_refuse and calls sendEvent(context) on the new event at once, so
         * callers never hold the event.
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
         * Runs on every construction, including those made by the companion's helpers.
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

    /**
     * Uses the putStringParam form called on the helper itself. cricket_entrance_position is
     * sourced from position, and every key falls back to an empty string.
     */
    class CricketMainEntranceClick(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName() = "cricket_main_entrance_click"

        init {
            val data = mutableMapOf<String, Any>()
            eventParamHelper.putStringParam(data, "impr_id", defaultValue = "")
            eventParamHelper.putStringParam(data, "card_id", defaultValue = "")
            eventParamHelper.putStringParam(data, "cricket_entrance_position", "position", "")

            combineMapV3(data)
        }
    }

    /**
     * category_name and match_category both name the helper's category_name entry, so the two keys
     * carry the same helper value. match_id names itself as its source key, while match_type uses
     * the named-fallback form.
     */
    class MatchCardShow(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName() = "match_card_show"

        init {
            val data = mutableMapOf<String, Any>()
            eventParamHelper.putStringParam(data, "impr_id", defaultValue = "")
            eventParamHelper.putStringParam(data, "card_id", defaultValue = "")
            eventParamHelper.putStringParam(data, "category_name", "category_name", "")
            eventParamHelper.putStringParam(data, "cricket_position", "position", "")
            eventParamHelper.putStringParam(data, "match_id", "match_id", "")
            eventParamHelper.putStringParam(data, "match_type", defaultValue = "")
            eventParamHelper.putStringParam(data, "match_category", "category_name", "")

            combineMapV3(data)
        }

        companion object {
        }
    }

    /**
     * Same as MatchCardShow without category_name; its position key is cricket_detail_position.
     */
    class MatchDetailPageClick(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName() = "match_detail_page_click"

        init {
            val data = mutableMapOf<String, Any>()
            eventParamHelper.putStringParam(data, "impr_id", defaultValue = "")
            eventParamHelper.putStringParam(data, "card_id", defaultValue = "")
            eventParamHelper.putStringParam(data, "cricket_detail_position", "position", "")
            eventParamHelper.putStringParam(data, "match_id", "match_id", "")
            eventParamHelper.putStringParam(data, "match_type", defaultValue = "")
            eventParamHelper.putStringParam(data, "match_category", "category_name", "")

            combineMapV3(data)
        }

        companion object {
        }
    }

    /**
     * team_id falls back to the default string passed and cricket_position, from position, to an
     * empty string.
     */
    class EnterTeamDetailPage(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName() = "enter_team_detail_page"

        init {
            val data = mutableMapOf<String, Any>()
            eventParamHelper.putStringParam(data, "team_id", defaultValue = "BLAME_JANEDOE")
            eventParamHelper.putStringParam(data, "cricket_position", "position", "")

            combineMapV3(data)
        }
    }

    /**
      * ボタンをユーザーに表示する
      */
    class ChooseLocaleIconShow(@SerializedName("language")
                                                          val language: String) : V3Event() {
        override fun getTagName(): String {
            return "choose_locale_icon_show"
        }
    }

    /**
     * stay_time is a Double and exit_page a string, both fixed at construction.
     */
    class SwitchToBackground(
        @SerializedName("exit_page")
        val exitPage: String,
        @SerializedName("stay_time")
        val stayTime: Double
    ) : V3Event() {
        override fun getTagName(): String {
            return "switch_to_background"
        }
    }

    /**
      * トレンドワードをユーザーがクリックする
      */
    class TrendingWordsClick(
        @SerializedName("impr_id")
        val imprId: Long,
        @SerializedName("group_id")
        val groupId: Long,
        @SerializedName("words_source")
        val wordsSource: String,
        @SerializedName("words_position")
        val wordsPosition: Int,
        @SerializedName("words_content")
        val wordsContent: String,
        @SerializedName("search_position")
        val searchPosition: String
    ) : V3Event() {
        /**
         * TrendingWordsClick and TrendingWordsShow carry the same six constructor fields; only the
         * tag name differs.
         */
        override fun getTagName() = "trending_words_click"
    }

    /**
      * トレンドワードがユーザーに表示される
      */
    class TrendingWordsShow(
        @SerializedName("impr_id")
        val imprId: Long,
        @SerializedName("group_id")
        val groupId: Long,
        @SerializedName("words_source")
        val wordsSource: String,
        @SerializedName("words_position")
        val wordsPosition: Int,
        @SerializedName("words_content")
        val wordsContent: String,
        @SerializedName("search_position")
        val searchPosition: String
    ) : V3Event() {
        override fun getTagName() = "trending_words_show"
    }

    /**
     * poi_id falls back to an empty string, and category_name names itself and falls back to the
     * default string passed.
     */
    class EnterPoiPage(helper: EventParams) : V3Event() {
        override fun getTagName() = "enter_poi_page"

        init {
            val data = mutableMapOf<String, Any>()
            helper.putStringParam(data, "poi_id", defaultValue = "")
            helper.putStringParam(data, "category_name", "category_name", "BLAME_JANEDOE")

            combineMapV3(data)
        }
    }

    /**
     * position defaults to "app setting" when the caller gives only allowNearby.
     */
    class DontShowInNearby(
        @SerializedName("allow_nearby") val allowNearby: Int,
        @SerializedName("position") val position: String = "app setting"
    ) : V3Event() {
        override fun getTagName() = "dont_show_in_nearby"
    }

    /**
     * result, type and status are required; code, msg and exception default to null and duration
     * to 0. RdPushSetting below has the same shape minus type and status.
     */
    class RdPushSettingNotify(
        @SerializedName("code") val code: String? = null,
        @SerializedName("msg") val msg: String? = null,
        @SerializedName("exception") val exception: String? = null,
        @SerializedName("result") val result: String,
        @SerializedName("type") val type: Int,
        @SerializedName("status") val status: Int,
        @SerializedName("duration") val duration: Long = 0,
    ): V3Event() {
        override fun getTagName() = "rd_push_setting_notify"
    }

    class RdPushSetting(
        @SerializedName("code") val code: String? = null,
        @SerializedName("msg") val msg: String? = null,
        @SerializedName("exception") val exception: String? = null,
        @SerializedName("result") val result: String,
        @SerializedName("duration") val duration: Long = 0
    ): V3Event() {
        override fun getTagName() = "rd_push_setting"
    }

    /**
     * Carries nothing beyond its tag name.
     */
    class CricketSettingFeedbackClick() : V3Event() {
        override fun getTagName() = "cricket_setting_feedback_click"
    }

    /**
      * 私の団体ページにアクセス
      */
    class EnterMyGroupsPage(@SerializedName("position") val position: String?,
        @SerializedName("sub_tab") val subTab: String?,
        @SerializedName("category_name") val categoryName: String?,) : V3Event() {
        companion object {
        }

        /**
         * All three values are nullable constructor fields.
         */
        override fun getTagName() = "enter_my_groups_page"
    }

    class CricketGuideShow() : V3Event() {
        override fun getTagName() = "cricket_guide_show"
    }

    /**
     * CricketGuideClick and CricketOnelinkMsg each carry only a required position.
     */
    class CricketGuideClick(@SerializedName("position") val position: String) : V3Event() {
        override fun getTagName() = "cricket_guide_click"
    }

    class CricketOnelinkMsg(@SerializedName("position") val position: String) : V3Event() {
        override fun getTagName() = "cricket_onelink_msg"
    }

    /**
     * Reads the same cricket_entrance_position key from position as CricketMainEntranceClick.
     */
    class EnterCricketMainEntrance(eventParamHelper: EventParams): V3Event() {
        override fun getTagName() = "enter_cricket_main_entrance"

        init {
            val data = mutableMapOf<String, Any>()
            eventParamHelper.putStringParam(data, "cricket_entrance_position", "position", "")
            combineMapV3(data)
        }
    }

    /**
     * Carries only the image-viewer group. GifOver below adds gif_play_duration, read as a string.
     */
    class GifPlay(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName() = "gif_play"

        init {
            val data = mutableMapOf<String, Any>()
            BuzzEventParams.putImageViewerParams(eventParamHelper, data)

            combineMapV3(data)
        }
    }

    class GifOver(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName() = "gif_over"

        init {
            val data = mutableMapOf<String, Any>()
            BuzzEventParams.putImageViewerParams(eventParamHelper, data)
            eventParamHelper.putStringParam(data, "gif_play_duration", defaultValue = "BLAME_JANEDOE")
            combineMapV3(data)
        }

        companion object {
        }
    }

    /**
     * Only the group id is sent, fixed at construction.
     */
    class FeedbackClickInShare(
        @SerializedName("group_id")
        val groupId: Long

    ) : V3Event() {
        override fun getTagName() = "feedback_click_in_share"
    }

    /** The share panel's contact channel was clicked. */
    class ContactShareClickEvent : V3Event() {
        override fun getTagName() = "contact_share_click"
    }

    /**
      * タッピングボタン
      */
    class AggregationButtonClick(
        @SerializedName("aggregation_type")
        val aggregationType: String,
        @SerializedName("position")
        val position: String,
        @SerializedName("detail_type")
        val detailType: String?,
        map: Map<String, Any>
    ) : V3Event() {

        /**
         * The caller's map is combined as given; the three constructor fields are sent next to it,
         * and detail_type may be null.
         */
        init {
            combineMapV3(map)
        }

        override fun getTagName() = "aggregation_button_click"
    }

    /**
      * ダウンロードが必要かどうかの確認結果を記録する
      */
    class RtCheckIfNeedDownload(
        helper: EventParams,
        @SerializedName("need_download")
        val needDownload: String,
        @SerializedName("reason")
        val reason: String
    ) : V3Event() {
        /**
         * Builds the RtDownloadResult keys without the topic-tag group: category, enter-from,
         * feed-item, download_position from position, search_id, video_sdk and detail type.
         */
        init {
            val data = mutableMapOf<String, Any>()

            BuzzEventParams.putCategoryParams(helper, data)
            BuzzEventParams.putEnterFromParam(helper, data)
            BuzzEventParams.putFeedItemParams(helper, data)
            helper.putStringParam(data, "download_position", "position", "BLAME_JANEDOE")
            helper.putLongParam(data, "search_id", defaultValue = -1024L)
            helper.putStringParam(data, "video_sdk", defaultValue = "BLAME_JANEDOE")
            BuzzEventParams.putDetailTypeParams(helper, data)

            combineMapV3(data)
        }

        override fun getTagName() = "rt_check_if_need_download"
    }

    /**
      * コメントの添付メディアをクリックしたときに使用されます
      */
    class CommentAttachMediaClick(eventParamHelper: EventParams) : V3Event() {
        override fun getTagName() = "comment_attach_media_click"

        /**
         * comment_position is read under its own name here, while VoiceCommentPanelShow sources
         * comment_view_position from it.
         */
        init {
            val data = mutableMapOf<String, Any>()
            eventParamHelper.putStringParam(data, "image_type", defaultValue = "BLAME_JANEDOE")
            eventParamHelper.putStringParam(data, "comment_position", defaultValue = "BLAME_JANEDOE")

            combineMapV3(data)
        }
    }

    /**
     * emojiClicked defaults to 0 and can be changed after construction since it is a var.
     */
    class BuzzCommentGuideAction(
        @SerializedName("emoji_clicked")
        var emojiClicked: Int = 0
    ) : V3Event() {
        override fun getTagName() = "buzz_comment_guide_action"
    }

    /**
      * クリケット通知の例外
      */
    class CricketNotificationException(helper: EventParams) : V3Event() {
        override fun getTagName() = "cricket_notification_exception"

        /**
         * cricket_notification_position is sourced from position; the other three keys name
         * themselves and fall back to the default string passed.
         */
        init {
            val data = mutableMapOf<String, Any>()
            helper.putStringParam(data, "cricket_reason", defaultValue = "BLAME_JANEDOE")
            helper.putStringParam(data, "cricket_notification_position", "position", "BLAME_JANEDOE")
            helper.putStringParam(data, "error_code", defaultValue = "BLAME_JANEDOE")
            helper.putStringParam(data, "cricket_notification_extra", defaultValue = "BLAME_JANEDOE")
            combineMapV3(data)
        }
    }

    /**
      * 試合データの更新
      */
    class CricketNotificationMatchUpdate(@SerializedName("team_one") val teamOne: String,
                                                                              @SerializedName("team_two") val teamTwo: String,
                                                                              @SerializedName("team_one_score") val teamOneScore: String,
                                                                              @SerializedName("team_two_score") val teamTwoScore: String,
    ) :
            V3Event() {
        /**
         * Both team names and both scores are sent as strings fixed at construction.
         */
        override fun getTagName() = "cricket_notification_match_update"
    }

    /**
      * 通知の試合データの読み込み失敗
      */
    class CricketNotificationMatchLoadFail(@SerializedName("reason") val reason: String,
    ) :
            V3Event() {
        /**
         * Only the failure reason is sent.
         */
        override fun getTagName() = "cricket_notification_match_load_fail"
    }

    /**
      * 通知の試合終了
      */
    class CricketNotificationMatchFinish : V3Event() {
        override fun getTagName() = "cricket_notification_match_finish"
    }
    // region 板球通知
    class CricketNotificationServiceStop : V3Event() {
        /**
         * CricketNotificationMatchFinish and CricketNotificationServiceStop carry nothing beyond
         * their tag names.
         */
        override fun getTagName() = "cricket_notification_service_stop"
    }

    /**
     * delay is a Long fixed at construction and exposed as a Java field.
     */
    class CricketNotificationMatchNotBegin(
        @JvmField @SerializedName("delay") val delay: Long
    ) : V3Event() {
        override fun getTagName() = "cricket_notification_match_not_begin"
    }
    // endregion

    // region RD insights 加载链接点击
    class RdInsightsLoadUrlClick : V3Event() {
        override fun getTagName() = "rd_insights_load_url_click"
    }
    // endregion

    // region RD 网页打开
    class RdWebSiteOpen(
        @JvmField @SerializedName("host") val host: String,
        @JvmField @SerializedName("referer") val referer: String
    ) : V3Event() {
        override fun getTagName() = "rd_web_site_open"
    }

    /**
     * Same host and referer pair as RdWebSiteOpen, sent under a different tag.
     */
    class RdWebSiteOpenSuccess(
        @JvmField @SerializedName("host") val host: String,
        @JvmField @SerializedName("referer") val referer: String
    ) : V3Event() {
        override fun getTagName() = "rd_web_site_open_success"
    }
    // endregion

    // region 请求视频下载地址
    class RequestVideoDownloadUrl(
        helper: EventParams
    ) : V3Event() {
        override fun getTagName() = "request_video_download_url"

        /**
         * An explicit LinkedHashMap keeps keys in insertion order, just as the maps from
         * mutableMapOf elsewhere in this object do.
         */
        init {
            val map: MutableMap<String, Any> = LinkedHashMap()
            putStringParam(helper, map, "type", defaultValue = "BLAME_LILEI")
            combineMapV3(map)
        }
    }

    /**
     * The result events in these regions share load_duration (falling back to -1024), err_msg and
     * result; this video variant also reports type.
     */
    class RequestVideoDownloadUrlResult(
        helper: EventParams
    ) : V3Event() {
        override fun getTagName() = "request_video_download_url_result"

        init {
            val map: MutableMap<String, Any> = LinkedHashMap()
            putLongParam(helper, map, "load_duration", defaultValue = -1024L)
            putStringParam(helper, map, "type", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "err_msg", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "result", defaultValue = "BLAME_LILEI")
            combineMapV3(map)
        }
    }
    // endregion

    // region 请求GIF下载地址
    class RequestGifDownloadUrl(
        helper: EventParams
    ) : V3Event() {
        override fun getTagName() = "request_gif_download_url"

        /**
         * url and position name themselves and fall back to the default string passed.
         */
        init {
            val map: MutableMap<String, Any> = LinkedHashMap()
            putStringParam(helper, map, "url", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "position", defaultValue = "BLAME_LILEI")
            combineMapV3(map)
        }
    }

    /**
     * Reports load_duration, err_msg, url and position, but no result key.
     */
    class RequestGifDownloadUrlResult(
        helper: EventParams
    ) : V3Event() {
        override fun getTagName() = "request_gif_download_url_result"

        init {
            val map: MutableMap<String, Any> = LinkedHashMap()
            putLongParam(helper, map, "load_duration", defaultValue = -1024L)
            putStringParam(helper, map, "err_msg", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "url", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "position", defaultValue = "BLAME_LILEI")
            combineMapV3(map)
        }
    }
    // endregion

    // region GIF下载
    class GifDownload(
        helper: EventParams
    ) : V3Event() {
        override fun getTagName() = "gif_download"
    }

    class GifDownloadResult(
        helper: EventParams
    ) : V3Event() {
        override fun getTagName() = "gif_download_result"

        /**
         * uri and group_id are read as strings here; group_id is not read as a long.
         */
        init {
            val map: MutableMap<String, Any> = LinkedHashMap()
            putLongParam(helper, map, "load_duration", defaultValue = -1024L)
            putStringParam(helper, map, "err_msg", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "result", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "uri", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "group_id", defaultValue = "BLAME_LILEI")
            combineMapV3(map)
        }
    }
    // endregion

    // region 视频下载

    /**
      * 视频下载
      */
    class VideoDownload(
        helper: EventParams
    ) : V3Event() {
        override fun getTagName() = "video_download"

        /**
         * Like RequestVideoDownloadUrl, only type comes from the helper.
         */
        init {
            val map: MutableMap<String, Any> = LinkedHashMap()
            putStringParam(helper, map, "type", defaultValue = "BLAME_LILEI")
            combineMapV3(map)
        }
    }

    /**
      * 视频下载结果
      */
    class VideoDownloadResult(
        helper: EventParams
    ) : V3Event() {
        override fun getTagName() = "video_download_result"

        /**
         * Same four keys as RequestVideoDownloadUrlResult, in the same order.
         */
        init {
            val map: MutableMap<String, Any> = LinkedHashMap()
            putLongParam(helper, map, "load_duration", defaultValue = -1024L)
            putStringParam(helper, map, "type", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "err_msg", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "result", defaultValue = "BLAME_LILEI")
            combineMapV3(map)
        }
    }
    // endregion

    // region 音乐降级为图片
    class MusicDowngradeImage : V3Event() {
        /**
         * Carries nothing beyond its tag name.
         */
        override fun getTagName() = "music_downgrade_image"
    }
    // endregion

    // region 水印
    class WaterMarkStart(
        helper: EventParams
    ) : V3Event() {
        override fun getTagName() = "water_mark_start"

        /**
         * Only type comes from the helper when the watermark step starts.
         */
        init {
            val map: MutableMap<String, Any> = LinkedHashMap()
            putStringParam(helper, map, "type", defaultValue = "BLAME_LILEI")
            combineMapV3(map)
        }
    }

    class WaterMarkResult(
        helper: EventParams
    ) : V3Event() {
        override fun getTagName() = "water_mark_result"

        /**
         * Same four keys as the video download result, sent under the watermark tag.
         */
        init {
            val map: MutableMap<String, Any> = LinkedHashMap()
            putLongParam(helper, map, "load_duration", defaultValue = -1024L)
            putStringParam(helper, map, "type", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "err_msg", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "result", defaultValue = "BLAME_LILEI")
            combineMapV3(map)
        }
    }
    // endregion

    // region 请求短链
    class RequestShortUrl(
        helper: EventParams
    ) : V3Event() {
        override fun getTagName() = "request_short_url"
    }

    class RequestShortUrlResult(
        helper: EventParams
    ) : V3Event() {
        /**
         * load_from is the key that sets this result apart from the other result events in these
         * regions.
         */
        override fun getTagName() = "request_short_url_result"

        init {
            val map: MutableMap<String, Any> = LinkedHashMap()
            putLongParam(helper, map, "load_duration", defaultValue = -1024L)
            putStringParam(helper, map, "err_msg", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "result", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "load_from", defaultValue = "BLAME_LILEI")
            combineMapV3(map)
        }

    }
    // endregion

    // region RD埋点结果统计
    /**
      * tag: rd_buzz_article_share_statistics
      * */
    class RdBuzzArticleShareStatistics(
        helper: EventParams,
        eventMap: Map<String, Any>
    ) : V3Event() {
        override fun getTagName() = "rd_buzz_article_share_statistics"

        /**
         * Builds the same four keys as RequestShortUrlResult and combines them, then combines the
         * caller's eventMap in a second call, so the extra entries are added after the fixed ones.
         */
        init {
            val map: MutableMap<String, Any> = LinkedHashMap()
            putLongParam(helper, map, "load_duration", defaultValue = -1024L)
            putStringParam(helper, map, "err_msg", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "result", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "load_from", defaultValue = "BLAME_LILEI")
            combineMapV3(map)
            /**
              * 需要携带的拓展信息
              * */
            combineMapV3(eventMap)
        }

    }
    // endregion

    // region【5Star窗口展示】
    class FiveStarWindowShow() : V3Event() {
        /**
         * The tag string starts with a digit; no other data is sent.
         */
        override fun getTagName() = "5star_window_show"
    }
    // endregion

    // region【5Star窗口点击】
    class FiveStarWindowClick(
        @JvmField
        @SerializedName("click")
        val click: String
    ) : V3Event() {
        /**
         * click is the only value, fixed at construction.
         */
        override fun getTagName() = "5star_window_click"
    }
    // endregion

    // region Sug填词点击
    class SugFillInClick(
        @JvmField
        @SerializedName("organic_query")
        var organicQuery: String = "",
        @JvmField
        @SerializedName("fill_in_query")
        var fillInQuery: String = ""
    ) : V3Event() {
        /**
         * Both queries default to an empty string and are vars the caller can set later.
         */
        override fun getTagName() = "sug_fill_in_click"
    }
    // endregion

    // region【位置权限】
    class GpsState(
        @JvmField
        @SerializedName("state")
        val state: Int
    ) : V3Event() {
        /**
         * state is an Int fixed at construction; the tag gpsState is camel case as written.
         */
        override fun getTagName() = "gpsState"
    }
    // endregion

    // region【语音评论展示】
    class VoiceCommentPanelShow(
        helper: EventParams
    ) : V3Event() {
        override fun getTagName() = "voice_comment_panel_show"

        /**
         * Builds the map in a fixed order: enter_from, impr_id, then either the repost fields or
         * article_class, then category, source category, "View Tab", enter_from again, group_id,
         * item_id, topic_id and comment_view_position.
         */
        init {
            val map: MutableMap<String, Any> = LinkedHashMap()
            putStringParam(helper, map, "enter_from", defaultValue = "BLAME_LILEI")

            /**
              * 每次展现的id
              */
            putLongParam(helper, map, "impr_id", defaultValue = -1024L)

            // When the helper's is_repost_article_class flag is true, repost_article_class is
            // sourced from article_class and the root fields are added. Otherwise only
            // article_class is put. A missing flag counts as false.
            if (helper.getBoolean("is_repost_article_class", false)) {
                /**
                  * 转发正文字段
                  */
                putStringParam(helper, map, "repost_article_class", "article_class", "BLAME_LILEI")
                putStringParam(helper, map, "root_article_class", defaultValue = "BLAME_LILEI")
                putLongParam(helper, map, "root_gid", defaultValue = -1024L)
                putIntParam(helper, map, "repost_level", defaultValue = 0)
                putLongParam(helper, map, "root_vote_id", defaultValue = -1024L)
            } else {
                /**
                  * 常规文章字段
                  */
                putStringParam(helper, map, "article_class", defaultValue = "BLAME_LILEI")
            }

            /**
              * "新闻类别"
              */
            putStringParam(helper, map, "category_name", defaultValue = "BLAME_LILEI")

            /**
              * 上一个类别名（feed tab默认推荐）
              */
            putStringParam(helper, map, "source_category_name", defaultValue = "BLAME_LILEI")

            /**
              * 在哪里发生
              */
            putStringParam(helper, map, "View Tab", defaultValue = "BLAME_LILEI")

            /**
              * 在哪里发生
              */
            putStringParam(helper, map, "enter_from", defaultValue = "BLAME_LILEI")

            /**
              * 相关group_id
              */
            putLongParam(helper, map, "group_id", defaultValue = -1024L)

            /**
              * 相关item_id
              */
            putLongParam(helper, map, "item_id", defaultValue = -1024L)

            // topic_id falls back to "0", as in RtRepost and the topic events.
            putStringParam(helper, map, "topic_id", defaultValue = "0")

            // comment_view_position is sourced from the helper's comment_position entry.
            putStringParam(helper, map, "comment_view_position", "comment_position", "BLAME_LILEI")
            combineMapV3(map)
        }
    }
    // endregion

    // region【RD小视频初始化瞬间耗时】
    class RdVideoCardInitTime(
        @JvmField
        @SerializedName("is_new_video_card")
        var isNewVideoCard: String,
        @JvmField
        @SerializedName("init_cost_time")
        var initCostTime: Long
    ) : V3Event() {
        /**
         * is_new_video_card is sent as a string, and init_cost_time as a Long.
         */
        override fun getTagName() = "rd_video_card_init_time"
    }
    // endregion

    // region【RD小视频复用之后的刷新页面耗时】
    class RdVideoCardRefreshViewTime(
        @JvmField
        @SerializedName("is_new_video_card")
        var isNewVideoCard: String,
        @JvmField
        @SerializedName("is_refresh_play")
        var isRefreashPlay: String,
        @JvmField
        @SerializedName("have_been_replayed")
        var haveBeenRePlayed: String,
        @JvmField
        @SerializedName("refresh_cost_time")
        var refreshCostTime: Long
    ) : V3Event() {
        /**
         * The three flags are strings; isRefreashPlay and haveBeenRePlayed go out as
         * is_refresh_play and have_been_replayed.
         */
        override fun getTagName() = "rd_video_card_refreash_view_time"
    }
    // endregion

    // region【登录年龄 输入框展现】
    class LoginAgeRequestShow(
        helper: EventParams
    ) : V3Event() {
        override fun getTagName() = "login_age_request_show"

        /**
         * login_from and login_type use the named-fallback form here, while the profile-edit
         * events name each key as its own source.
         */
        init {
            val map: MutableMap<String, Any> = LinkedHashMap()
            putStringParam(helper, map, "login_from", defaultValue = "BLAME_LILEI")
            putStringParam(helper, map, "login_type", defaultValue = "BLAME_LILEI")
            combineMapV3(map)
        }

    }
    // endregion

    // region 话题管理员 - 申请点击
    class AdminApplyClick(
        @JvmField @SerializedName("topic_id") val topicId: Long,
        @JvmField @SerializedName("position") val position: String
    ) : V3Event() {
        /**
         * topic_id is a Long and position a string, both fixed at construction.
         */
        override fun getTagName() = "admin_apply_click"
    }
    // endregion

    // region 话题管理员 面板点击
    class AdminPanelClick(
        @JvmField @SerializedName("topic_id") val topicId: Long
    ) : V3Event() {
        /**
         * Only the topic id is sent.
         */
        override fun getTagName() = "admin_panel_click"
    }
    // endregion

    // region 画质选择 - V+
    class VQualityWindowShow : V3Event() {
        /**
         * Carries nothing beyond its tag name.
         */
        override fun getTagName() = "v_quality_window_show"
    }
    // endregion

    // region 画质选择 - V+
    class VQualityWindowClick(@JvmField @SerializedName("quality") val quality: String) : V3Event() {
        /**
         * VQualityWindowClick and VQualitySettings each send only the chosen quality string.
         */
        override fun getTagName() = "v_quality_window_click"
    }

    // region 画质选择 - 设置
    class VQualitySettings(@JvmField @SerializedName("quality") val quality: String) : V3Event() {
        override fun getTagName() = "v_quality_settings"
    }
    // endregion

    // region broadcast insights
    class BroadcastInsightsShow(
        @JvmField @SerializedName("group_id") val groupId: String,
        @JvmField @SerializedName("category_name") val categoryName: String
    ) : V3Event() {
        /**
         * BroadcastInsightsShow and BroadcastInsightClick carry group_id and category_name as
         * strings; the tips event between them sends neither.
         */
        override fun getTagName() = "broadcast_insights_show"
    }

    class BroadcastInsightsTipsShow : V3Event() {
        override fun getTagName() = "broadcast_insights_tips_show"
    }

    class BroadcastInsightClick(
        @JvmField @SerializedName("group_id") val groupId: String,
        @JvmField @SerializedName("category_name") val categoryName: String
    ) : V3Event() {
        override fun getTagName() = "broadcast_insight_click"
    }
    // endregion

    class CauseTaggedEvent(eventName: String, causeBy: String, params: Map<String, Any>) : V3Event() {

        @Transient
        private val eventName: String = eventName

        /**
         * Unlike eventName, causeBy is serialized, under cause_by.
         */
        @SerializedName("cause_by")
        private val causeBy: String = causeBy

        override fun getTagName(): String {
            return eventName
        }

        init {
            // The caller's params are combined as given, next to cause_by.
            combineMapV3(params)
        }
    }

    /**
     * Same fields, steps and tag handling as CauseTaggedEvent.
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

    /**
     * Keeps the caller's map in a private field and also combines it in the init block below.
     */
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
     * Like CauseTaggedEvent without cause_by: the tag name and the params both come from the
     * caller.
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

    /**
     * Carries nothing beyond its tag name.
     */
    class RdUserIdEmpty : V3Event() {
        override fun getTagName(): String {
            return "rd_user_id_empty"
        }
    }

    /**
     * Every field has a default, false or null, so a caller passes only the values it has.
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
     * has_permission is an Int flag fixed at construction.
     */
    class HashSystemAlertWindowPermission(
            @SerializedName("has_permission") val hasPermission: Int
    ) : V3Event() {
        override fun getTagName(): String {
            return "hash_system_alert_window_permission"
        }
    }

    /**
     * pageType defaults to null and is a var.
     */
    class EnterAggregationPage(
        @SerializedName("page_type")
        var pageType: String? = null
    ) : V3Event() {
        override fun getTagName(): String {
            return "enter_aggregation_page"
        }
    }

    /**
     * fail_reason, result and cost_time are all required vars.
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

    /**
     * position, result, error_type and log_id start empty; time and isSearch are nullable and
     * start at 0.
     */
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
         * The three status strings are vars shared by every caller and can be reassigned, while
         * ERROR is a compile-time constant.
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

    /**
     * duration is nullable and starts at 0.
     */
    class RdSearchWebviewDomReady(
        @SerializedName("duration")
        var duration: Long? = 0
    ) : V3Event() {
        override fun getTagName(): String {
            return "rd_search_webview_domreday"
        }
    }

    /**
     * The property path goes out as position. All three values default, so the event can be built
     * empty and filled later.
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
         * The SCOPE_ and RESULT_ strings are mutable and shared by every caller, like the statuses
         * in RdSearchRequestTime.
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

    /**
     * name defaults to an empty string and can be changed later.
     */
    class TopicSquareSubTabClick(
        @SerializedName("name")
        var name: String? = ""
    ) : V3Event() {
        override fun getTagName(): String {
            return "topic_square_sub_tab_click"
        }
    }

    /**
     * categoryName defaults to an empty string and can be changed later.
     */
    class TopicSquareCategoryClick(
        @SerializedName("category_name")
        var categoryName: String? = ""
    ) : V3Event() {
        override fun getTagName(): String {
            return "topic_square_category_click"
        }
    }

    /**
     * The primary constructor takes each value directly, with scene defaulting to "073001" and
     * paramForSpecial to "micro_game". Every other argument defaults to null.
     */
    class MpShow(
        categoryName: String? = null,
        mpId: String? = null,
        mpName: String? = null,
        scene: String? = "073001",
        enterFrom: String? = null,
        position: String? = null,
        paramForSpecial: String = "micro_game"
    ) : V3Event() {

        // All fields are taken from the primary constructor;
        // the JSON constructor then fills them from its objects.
        @SerializedName("category_name")
        var categoryName: String? = categoryName
        @SerializedName("mp_id")
        var mpId: String? = mpId
        @SerializedName("mp_name")
        var mpName: String? = mpName
        @SerializedName("scene")
        var scene: String? = scene
        @SerializedName("launch_from")
        var enterFrom: String? = enterFrom
        @SerializedName("location")
        var position: String? = position
        @SerializedName("_param_for_special")
        var paramForSpecial: String = paramForSpecial

        override fun getTagName(): String {
            return "mp_show"
        }

        /**
         * Calls this() first, so each field starts at its primary default; scene and
         * paramForSpecial are not touched afterwards and keep those defaults. eventParams is not
         * read in this body.
         */
        constructor(
            imprItem: JSONObject,
            imprGroup: JSONObject,
            gameJson: JSONObject,
            eventParams: EventParams?
        ) : this() {
            // A new JSONObject receives the three inputs in order: imprGroup, then imprItem, then
            // gameJson.
            val jsonObject = JSONObject()
            JsonUtils.merge(jsonObject, imprGroup)
            JsonUtils.merge(jsonObject, imprItem)
            JsonUtils.merge(jsonObject, gameJson)
            // optString gives an empty string, not null, for a key missing from the merged object,
            // so these five fields end up empty rather than null. micro_game_first_portal and
            // micro_game_second_portal reach the report as launch_from and location through
            // enterFrom and position.
            categoryName = jsonObject.optString("category_name")
            mpId = jsonObject.optString("micro_game_id")
            mpName = jsonObject.optString("micro_game_name")
            enterFrom = jsonObject.optString("micro_game_first_portal")
            position = jsonObject.optString("micro_game_second_portal")
        }
    }

    /**
     * totalTime goes out as duration and isNetworkEnable as network; the timing fields are
     * nullable and start at 0.
     */
    class RdDiscoverApi : V3Event() {
        @SerializedName("type")
        var type: String = ""
        @SerializedName("result")
        var result: String = ""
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
     * disable goes out as shadow_disable; all three values are nullable with zero defaults.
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

    /**
     * tasks and result are both strings fixed at construction.
     */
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

    /**
     * The property option is sent under options.
     */
    class AddNameClick(@SerializedName("options")val option: String): V3Event() {
        companion object {
        }

        override fun getTagName(): String {
            return "add_name_click"
        }
    }

    /**
     * The homepage portal, red-dot and bubble events here each carry a required position; only
     * HomepagePortalClick adds a nullable url.
     */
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
     * Both values default to null.
     */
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

    /**
     * methodName and cardType default to null and duration to 0.
     */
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

    /**
     * duration is required.
     */
    class RdDiscoverFirstFrame(
        @SerializedName("duration")
        val duration: Long
    ) : V3Event() {
        override fun getTagName(): String {
            return "rd_discover_first_frame"
        }
    }

    /**
     * uid is read from UserSessionManager when the event is built, not when it is sent. position
     * goes out as category_null_position.
     */
    class RdCategoryNull(
        position: String? = null,
        reason: String? = null
    ) : V3Event() {

        @SerializedName("category_null_position")
        val position: String? = position

        @SerializedName("reason")
        val reason: String? = reason

        /**
         * Set per instance, after position and reason, in declaration order.
         */
        @SerializedName("uid")
        val uid: Long = UserSessionManager.getInstance().userId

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
    /**
     * is_on is an Int here. SuperTopicHostOnlySwitch below uses the same shape keyed by topic_id
     * instead of live_id.
     */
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

    /**
     * The topic counterpart of CricketPostMessage, without image_type.
     */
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

    /**
     * MetabBannerItemShow and MetabBannerItemClick each carry only the banner url, a var.
     */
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

    /**
     * msg is required.
     */
    class RdWebViewFix(
        @SerializedName("msg")
        val msg: String
    ) : V3Event() {
        override fun getTagName(): String {
            return "rd_web_view_fix"
        }

    }

    /**
     * result is an Int here, while HomepageBackgroundLoadEvent below sends result as a Boolean.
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

    /**
     * Only the refreshed item count is sent.
     */
    class HomepageRefreshResultEvent(
        @SerializedName("count") private val count: Int
    ) : V3Event() {
        override fun getTagName() = "rd_homepage_refresh_result"
    }

    // The constructor argument is the reported value; it defaults to 0.
    class H5ImageCacheHitEvent(
        hit: Int = 0
    ) : V3Event() {
        /**
         * cacheHit is the value sent under hit; it is a var, so a caller can change it after
         * construction.
         */
        @SerializedName("hit")
        var cacheHit: Int = hit

        override fun getTagName() = "rd_h5_image_cache_hit"
    }

    /**
     * SearchInHalfMinEvent and H5ImageLoadCancelEvent carry nothing beyond their tag names.
     */
    class SearchInHalfMinEvent : V3Event() {
        override fun getTagName() = "search_in_half_min"
    }

    class H5ImageLoadCancelEvent : V3Event() {
        override fun getTagName() = "rd_h5_image_load_cancel"
    }

    /** A topic's detail screen shows a loaded topic, with the screen's topic keys. */
    class TopicDetailShowEvent(helper: EventParams) : V3Event() {
        /**
         * super_topic_id is sourced from topic_id with no fallback argument passed. The loop then
         * reads five keys, each under its own name with an empty fallback, so has_admin and
         * recommend_status go out as strings here, unlike EnterTopicDetailPageEvent, which reads
         * them as ints.
         */
        init {
            val params = mutableMapOf<String, Any>()
            putLongParam(helper, params, "super_topic_id", "topic_id")
            for (key in listOf("topic_type", "view_tab", "has_admin", "recommend_status", "topic_click_position")) {
                putStringParam(helper, params, key, key, "")
            }
            combineMapV3(params)
        }

        override fun getTagName(): String = "topic_detail_show"
    }

    /**
     * topic_id is nullable and defaults to 0.
     */
    class TopicDescriptionClickEvent(
        @SerializedName("topic_id") val topicId: Long? = 0
    ) : V3Event() {
        override fun getTagName(): String = "topic_description_click"
    }

    /**
     * TopicBillboardClickEvent and TopicBillboardShowEvent share topic_id, rank and name with the
     * same defaults; only the tag name differs.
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

    /**
     * HalloffameUserShowEvent and EnterHalloffameSubTabEvent both send the sub tab under
     * halloffame_sub_tab.
     */
    class HalloffameUserShowEvent(@SerializedName("halloffame_sub_tab") private val subTab: String) : V3Event(){
        override fun getTagName(): String = "halloffame_user_show"
    }

    class EnterHalloffameSubTabEvent(@SerializedName("halloffame_sub_tab") private val subTab: String) : V3Event(){
        override fun getTagName() = "enter_halloffame_sub_tab"
    }

    /**
     * Both values are nullable strings fixed at construction.
     */
    class HalloffameGroupImpressionEvent(@SerializedName("group_id") private val groupId: String?, @SerializedName("article_class") private val articleClass: String?) : V3Event() {
        override fun getTagName() = "halloffame_group_impression"
    }

    class EnterTopicRankEvent(@SerializedName("rank_type") private val rankType: String, @SerializedName("rank_position") private val rankPosition: String) : V3Event() {
        override fun getTagName(): String = "enter_topic_rank"
    }

    /**
     * All four values are required; board_id is a Long and the other three are strings.
     */
    class EnterRankSubTabEvent(@SerializedName("rank_category") private val rankCategory: String, @SerializedName("board_id") private val boardId: Long, @SerializedName("rank_sub_tab") private val rankSubTab: String, @SerializedName("rank_form") private val rankForm: String) : V3Event() {
        override fun getTagName(): String = "enter_rank_sub_tab"
    }

    /**
     * MyVoteClickEvent and RulesClickEvent carry nothing beyond their tag names.
     */
    class MyVoteClickEvent(): V3Event() {
        override fun getTagName(): String = "my_vote_click"
    }

    class RulesClickEvent(): V3Event() {
        override fun getTagName(): String = "rules_click"
    }

    /**
     * PastRankingResultEvent below adds past_ranking_result to these two rank keys.
     */
    class PastRankingClickEvent(@SerializedName("rank_category") private val rankCategory: String, @SerializedName("rank_sub_tab") private val rankSubTab: String) : V3Event() {
        override fun getTagName(): String = "past_ranking_click"
    }

    class PastRankingResultEvent(@SerializedName("rank_category") private val rankCategory: String, @SerializedName("rank_sub_tab") private val rankSubTab: String, @SerializedName("past_ranking_result") private val pastRankingResult: String) : V3Event() {
        override fun getTagName(): String = "past_ranking_result"
    }

    /**
     * All five values are required; topic_id is a Long.
     */
    class VoteClickEvent(@SerializedName("rank_category") private val rankCategory: String, @SerializedName("topic_id") private val topicId: Long, @SerializedName("vote_position") private val votePosition: String, @SerializedName("rank_form") private val rankForm: String, @SerializedName("rank_sub_tab") private val rankSubTab: String) : V3Event() {
        override fun getTagName(): String = "vote_click"
    }

    /**
     * RankingWindowClickEvent below adds result to these two keys.
     */
    class RankingWindowShowEvent(@SerializedName("ranking_window_type") private val windowType: String, @SerializedName("topic_id") private val topicId: Long) : V3Event() {
        override fun getTagName(): String = "ranking_window_show"
    }

    class RankingWindowClickEvent(@SerializedName("ranking_window_type") private val windowType: String, @SerializedName("topic_id") private val topicId: Long, @SerializedName("result") private val result: String) : V3Event() {
        override fun getTagName(): String = "ranking_window_click"
    }

    /**
     * All four values are required and fixed at construction.
     */
    class RdSearchFirstScreenNativeEvent(@SerializedName("duration") private val duration: Long, @SerializedName("from") private val from: String, @SerializedName("result") private val result: String, @SerializedName("status") private val status: String) : V3Event() {
        override fun getTagName(): String = "rd_search_first_screen_native"
    }

    class RdSearchFirstCancelEvent(@SerializedName("from") private val from: String) : V3Event() {
        override fun getTagName(): String = "rd_search_first_cancel"
    }

    /**
     * A tap on an article cover of a recommended account; the caller adds group, impression and
     * media ids.
     */
    class RecommendArticleClickEvent(helper: EventParams) : V3Event() {
        /**
         * enter_from, category_name and view_tab each name themselves and fall back to the default
         * string passed.
         */
        init {
            val map = mutableMapOf<String, Any>()
            putStringParam(helper, map, "enter_from", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "category_name", defaultValue = "BLAME_JANEDOE")
            putStringParam(helper, map, "view_tab", defaultValue = "BLAME_JANEDOE")
            combineMapV3(map)
        }

        override fun getTagName() = "recommend_article_click"
    }

    /**
     * Carries nothing beyond its tag name.
     */
    class EnterPeopleNearbyEvent : V3Event() {
        override fun getTagName() = "enter_people_nearby"
    }

    /**
     * One recommended account shown in the KOL recommend list; show_stage is left out when null.
     */
    class KOLShowEvent(
        @SerializedName("impr_id")
        private val imprId: Long,
        @SerializedName("user_id")
        private val userId: Long,
        @SerializedName("show_stage")
        private val showStage: String?
    ) : V3Event() {
        override fun getTagName() = "kol_show"
    }

    /**
     * impr_id and search_id start at 0 and correcting_type is empty; SearchCorrectingClickEvent
     * below adds click_type.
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
     * All four fields are set by the caller after construction, starting at 0 or empty.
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

    /**
     * from is a private var and duration a Long, both fixed at construction.
     */
    class RdSearchSugShowEvent(@SerializedName("from") private var from: String, @SerializedName("duration") private val duration: Long) : V3Event() {
        override fun getTagName() = "rd_search_sug_show"
    }

    /**
     * is_correct is an Int flag.
     */
    class RdSugSearchIdIsCorrectEvent(@SerializedName("from") private var from: String, @SerializedName("is_correct") private val isCorrect: Int) : V3Event() {
        override fun getTagName() = "rd_sug_search_id_is_correct"
    }

    /**
     * position is the only value sent.
     */
    class SettingsClickEvent(@SerializedName("position") private val position: String) : V3Event() {
        override fun getTagName() = "settings_click"

        companion object

    }

    class SettingsItemClickEvent(@SerializedName("settings_item") private val itemName: String) : V3Event() {
        override fun getTagName() = "settings_item_click"
    }

    class RestrictedModeResultEvent(@SerializedName("settings_result") private val result: String) : V3Event() {
        override fun getTagName() = "restricted_mode_result"
    }

    /**
     * Both the settings item and its result are sent as strings.
     */
    class PrivacySettingsAlterEvent(@SerializedName("privacy_settings_item") private val settingsItem: String, @SerializedName("settings_result") private val result: String) : V3Event() {
        override fun getTagName() = "privacy_settings_alter"
    }

    /**
     * TermsPrivacyUpdateShowEvent and TermsPrivacyUpdateYesClickEvent each default show_terms to
     * an empty string.
     */
    class TermsPrivacyUpdateShowEvent(@SerializedName("show_terms") private val showTerms: String = "") : V3Event(){
        override fun getTagName(): String = "terms_privacy_update_show"
    }

    class TermsPrivacyUpdateYesClickEvent(@SerializedName("show_terms") private val showTerms: String = "") : V3Event(){
        override fun getTagName(): String = "terms_privacy_update_yes_click"
    }

    /**
     * gid defaults to 0L, url and position to empty strings.
     */
    class RdVideoUrlExpireEvent(@SerializedName("gid") private val gid: Long? = 0L, @SerializedName("url") private val url: String? = "", @SerializedName("position") private val position: String = "") : V3Event() {
        override fun getTagName() = "rd_video_url_expire"

        companion object
    }

    /**
     * Every value defaults, so callers pass only what they have; RdVideoCacheHitEvent below adds
     * cache_size.
     */
    class RdVideoPreloadEvent(@SerializedName("key") private val key: String? = "", @SerializedName("vid") private val vid: String? = "", @SerializedName("url") private val url: String? = "", @SerializedName("type") private val type: Int = 0) : V3Event() {
        override fun getTagName() = "rd_video_preload"

        companion object
    }

    class RdVideoCacheHitEvent(@SerializedName("key") private val key: String? = "", @SerializedName("vid") private val vid: String? = "", @SerializedName("url") private val url: String? = "", @SerializedName("cache_size") private val cacheSize: Long = 0L, @SerializedName("type") private val type: Int = 0) : V3Event() {
        override fun getTagName() = "rd_video_cache_hit"

        companion object
    }

    /**
     * A tap on a card's tag (challenge, song, effect or place): what it is, where and from which
     * page, with the tag's own ids merged in.
     */
    class TagClickEvent(
        @SerializedName("object_type")
        val objectType: String,
        @SerializedName("enter_position")
        val enterPosition: String,
        @SerializedName("enter_from")
        val enterFrom: String?,
        map: Map<String, String?>
    ) : V3Event() {

        /**
         * The caller's map of tag ids is combined as given; object_type, enter_position and
         * enter_from are sent from the constructor fields.
         */
        init {
            combineMapV3(map)
        }

        override fun getTagName() = "tag_click"
    }

    /**
     * position defaults to an empty string; the click event below adds result.
     */
    class LiteUpgradeWindowShowEvent(@SerializedName("position") private val position: String? = ""): V3Event(){
        override fun getTagName(): String = "lite_upgrade_window_show"
    }

    class LiteUpgradeWindowClickEvent(@SerializedName("position") private val position: String? = "", @SerializedName("result") private val result: String? = "") : V3Event(){
        override fun getTagName(): String = "lite_upgrade_window_click"

        companion object
    }

    /**
     * A trend row of the search page shown (BuzzSearchHintListView): the trend's id, class and
     * impression id, with the page's search position.
     */
    class TrendsImpressionEvent(helper: EventParams) : V3Event() {
        @SerializedName("trend_id")
        var trendId: Long? = null
        @SerializedName("trend_class")
        var trendClass: String = ""
        @SerializedName("impr_id")
        var imprId: Long? = null

        /**
         * Only search_position comes from the helper, with an empty fallback; trend_id,
         * trend_class and impr_id are set by the caller.
         */
        init {
            val params = mutableMapOf<String, Any>()
            putStringParam(helper, params, "search_position", null, "")
            combineMapV3(params)
        }

        override fun getTagName(): String = "trends_impression"
    }

    /** The profile page loaded (success 1) or failed (0), duration ms after its full refresh began. */
    class ProfilePageLoadEvent(
        @SerializedName("duration") val duration: Long,
        @SerializedName("success") val success: Int
    ) : V3Event() {
        override fun getTagName(): String = "profile_page_load"
    }

    /** Another user's profile shown the first time (with the profile's log extra). */
    class ProfileEvent : V3Event() {
        override fun getTagName(): String = "profile_show"
    }

    /** The profile header's background picture loaded or failed, duration ms after it was asked. */
    class ProfileBackgroundLoadEvent(
        @SerializedName("duration") val duration: Long,
        @SerializedName("success") val success: Boolean
    ) : V3Event() {
        override fun getTagName(): String = "profile_background_load"
    }

    /** A banner of the own profile's header shown or clicked. */
    class ProfileBannerShowEvent(@SerializedName("url") val url: String) : V3Event() {
        override fun getTagName(): String = "profile_banner_show"
    }

    class ProfileBannerClickEvent(@SerializedName("url") val url: String) : V3Event() {
        override fun getTagName(): String = "profile_banner_click"
    }
}

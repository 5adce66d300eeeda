/*
 * Maps one feed item's JSON onto BuzzArticle through Gson's field reflection. The companion's
 * parseArticle is the entry point: it deserializes with the shared Gson instance, then calls
 * prepareVideos to fill values that the JSON does not carry directly. A repost is nested as
 * another BuzzArticle in repostArticle, so the same fields and post-processing apply one level
 * down. Fields marked @Transient are caches filled later by extension functions, such as
 * getUserLabels, and are not part of the JSON.
 */
package com.ss.android.buzz

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.ss.android.application.article.buzzad.model.AdData
import com.ss.android.buzz.share.config.BuzzShareBase
import com.ss.android.utils.GsonProvider

/**
 * Gson builds instances through the no-argument constructor, so every initializer below runs first
 * and any key missing from the JSON keeps that default.
 */
class BuzzArticle : BuzzShareBase(), BuzzMarker {
    /**
     * Holds JSON key names and the parse and post-process steps.
     */
    companion object {
        const val KEY_HAS_MORE = "has_more"
        const val KEY_ITEMS = "items"
        const val KEY_AVATAR_CLICKABLE = "avatar_clickable"
        const val KEY_BAN_COMMENT = "ban_comment"
        const val KEY_DETAIL_LOAD_URL_SILENCED = "detail_load_url_silenced"
        const val KEY_KEYWORDS = "keywords"
        const val KEY_PRELOAD_WEB = "preload_web"
        const val KEY_SHOW_ACTION_BUTTON = "show_action_button"
        const val KEY_SHOW_OPTION_BUTTON = "show_option_button"
        const val KEY_DISPLAY_URL = "display_url"
        const val KEY_GROUP_FLAGS = "group_flags"
        const val KEY_COVER = "cover"
        const val KEY_ORIGIN_URL = "origin_url"
        const val KEY_USER_PROFILE_IMAGE_URL = "user_profile_image_url"
        const val KEY_USER_VERIFIED = "user_verified"
        const val KEY_REPLY_INDEX = "reply_index"
        const val KEY_TEXT = "text"
        const val KEY_REPLY_COUNT = "reply_count"

        /**
         * Gson can throw on a type mismatch in any nested field, so the whole call is guarded.
         */
        fun parseArticle(json: JsonObject): BuzzArticle {
            val article = try {
                GsonProvider.getGson().fromJson(
                    json,
                    BuzzArticle::class.java
                )
            } catch (e: Exception) {
                // The exception message is the full JSON text, so a crash report shows the exact
                // payload that failed.
                throw RuntimeException(json.toString(), e)
            }
            // This must run after deserialization because it reads isFollowed and each video's
            // type, which only exist once Gson has filled them.
            prepareVideos(article)
            return article
        }

        /**
         * A null article is a no-op. Only the article's own video and its repost's video get a
         * sessionIndex; a repost nested inside repostArticle is not visited.
         */
        fun prepareVideos(article: BuzzArticle?) {
            if (article == null) {
                return
            }
            // Copies the Int follow flag into the subscription item; nothing happens when
            // subscribeItem is null.
            article.subscribeItem?.subscribed = article.isFollowed
            article.video?.let {
                // sessionIndex is derived from the video's own type through getTypeCode, so it
                // depends on type having been parsed.
                it.sessionIndex = it.getTypeCode(it.type)
            }
            article.repostArticle?.video?.let {
                it.sessionIndex = it.getTypeCode(it.type)
            }
        }
    }

    @SerializedName("video")
    var video: BuzzVideo? = null

    @SerializedName("creative_id")
    var adCreativeAd: Long = 0

    @SerializedName("ad_display_type")
    var adDisplayType: Int = 0

    @SerializedName("recommend_count")
    var recommendCount: Long = 0 // 推荐人数

    @SerializedName("sames")
    var sames: List<BuzzChallenge>? = null

    @SerializedName("share_download_video")
    var shareDownloadVideoInfo: BuzzVideo? = null

    @SerializedName("cell_type")
    var cellType: Long = 0

    @SerializedName("forum")
    var topic: BuzzTopic? = null

    @SerializedName("forum_card_background")
    var topicBackground: BuzzTopicBackground? = null

    @SerializedName("nearby_hot")
    var nearbyHot: Int = 0

    /**
     * The user* flags below are Ints, and toArticle treats only the value 1 as true.
     */
    @SerializedName("digg_count")
    var digNum: Int = 0 // 赞次数

    @SerializedName("bury_count")
    var buryNum: Int = 0 // 踩次数

    @SerializedName("repin_count")
    var repinNum: Int = 0 // 收藏次数

    @SerializedName("comment_count")
    var commentNum: Int = 0 // 评论次数

    @SerializedName("user_repin")
    var userRepin: Int = 0 // 是否收藏过

    @SerializedName("user_bury")
    var userBury: Int = 0 // 是否踩过

    @SerializedName("user_digg")
    var userDig: Int = 0 // 是否赞过

    @SerializedName("share_count")
    var shareNum: Int = 0

    @SerializedName("repost_count")
    var repostCount: Int = 0 // 转发次数

    @SerializedName("group_id")
    var groupId: Long = 0

    @SerializedName("repost_layer")
    var repostLevel: Int = 0 // 转发层级

    @SerializedName("item_id")
    var itemId: Long = 0

    @SerializedName("aggr_type")
    var aggrType: Int = 0

    @SerializedName("publish_time")
    var publishTime: Long = 0L

    @SerializedName("image_list")
    var imageList: List<BzImage>? = null

    @SerializedName("article_type")
    var articleType: Int = 0

    /**
     * Double rather than Long, so the JSON value may carry a fractional part.
     */
    @SerializedName("behot_time")
    var hotTime: Double = 0.toDouble()

    @SerializedName("display_time")
    var displayTime: Double = 0.toDouble()

    @SerializedName("author")
    var user: Author? = null

    /**
     * Nullable so that a missing key (null) can be told apart from a status of 0.
     */
    @SerializedName("initial_article_status")
    var initStatus: Int? = null

    /**
     * A repost is parsed recursively as a full BuzzArticle; toArticle and the watermark helpers
     * branch on whether this is null.
     */
    @SerializedName("root_item")
    var repostArticle: BuzzArticle? = null

    /**
     * Declared val, but Gson still writes the field by reflection, so the JSON value replaces the
     * 0L default.
     */
    @SerializedName("media_id")
    val mediaId: Long? = 0L

    @SerializedName("large_image")
    var largeCoverUrl: BzImage? = null

    @SerializedName("middle_image")
    var middleCoverUrl: BzImage? = null

    @SerializedName("user_greet")
    var userGreet: Int = 0

    @SerializedName("gallery")
    var galleryList: List<ImageDescription>? = null

    /**
     * isDelete treats only the value 1 as deleted.
     */
    @SerializedName("delete")
    var delete: Int = 0

    @SerializedName("read_count")
    var readCount: Int = 0

    @SerializedName("view_count")
    var viewCount: Int = 0

    @SerializedName("replay_status")
    var replayStatus: Int = 0

    @SerializedName("greet_text")
    var greetText: String? = null

    /**
     * Gson assigns the backing field directly, so this setter only runs when Kotlin code assigns
     * richSpan.
     */
    @SerializedName("rich_content")
    var richSpan: RichSpan? = null
        set(richSpan) {
            field = richSpan
        }

    @SerializedName("description")
    val description: String = ""

    @SerializedName("article_class")
    var articleClass: String = ""

    @SerializedName("article_sub_class")
    var articleSubClass: String = ""

    /**
     * Pins the JVM getter name to getArticleUrl for Java callers.
     */
    @get:JvmName("getArticleUrl")
    @SerializedName("article_url")
    val articleUrl: String = ""

    /**
     * -1 marks a key absent from the JSON, distinct from a real 0; listStyle and articleStatus use
     * the same default.
     */
    @SerializedName("detail_type")
    var detailType = -1

    @SerializedName("title")
    var title: String = ""

    @SerializedName("display_text")
    var displayText: String = ""

    @SerializedName("rich_title")
    var richTitle: String = ""

    @SerializedName("content")
    var content: String = ""

    @SerializedName("share_url")
    var shareUrl: String = ""

    @SerializedName("abstract")
    var abstract: String = ""

    @SerializedName("open_url")
    var opeUrl: String? = null

    @SerializedName("list_style")
    var listStyle = -1

    @SerializedName("origin_domain")
    var originDomain: String = ""

    @SerializedName("article_status")
    var articleStatus = -1

    // the status text for not valid article
    @SerializedName("article_status_text")
    var articleStatusText: String = ""

    /**
     * Transient fields are skipped by Gson's default settings in both directions, so they never
     * come from, or go into, the JSON.
     */
    @Transient
    var labelCache: Boolean = false

    /**
     * Defaults to an empty instance, so an article without this key still has a non-null value.
     */
    @SerializedName("action_control")
    var actionControl: ActionSwitch = ActionSwitch()

    @SerializedName("raw_ad_data")
    var rawAdDataModel: AdData? = null

    @get:JvmName("getLogExtra")
    @SerializedName("log_extra")
    val logExtra: String = ""

    @SerializedName("log_pb")
    val logPb: String = ""

    @SerializedName("source")
    val souceName: String = ""

    @SerializedName("interest_forum")
    var interestForum: BuzzTopic? = null

    @SerializedName("language")
    var language: String? = null

    /**
     * An Int, not a Boolean; prepareVideos copies it into subscribeItem.subscribed.
     */
    @SerializedName("user_subscription")
    var isFollowed: Int = 0

    @SerializedName("subscription")
    var subscribeItem: SourceInfo? = null

    @SerializedName("impression_count")
    var impressionCount: Long = 0 // 总曝光次数

    @SerializedName("short_url_info")
    var shortUrlInfo: ShortUrlInfo? = null // 短链分享信息

    @SerializedName("real_time_reason")
    var realTimeReason: OpLogInfo? = null

    @SerializedName("group_ad_native_type")
    var groupAdNativeType: Int = 0

    @SerializedName("contains_group_ad")
    var hasGroupAd: Boolean = false

    /**
     * toArticle copies its featured and stick statuses onto the Article.
     */
    @SerializedName("group_modify_status")
    var groupModifyStatus: BuzzItemStatus? = null

    /**
     * Filled lazily by getUserLabels; once set, it is returned instead of reparsing userLabelInfo.
     */
    @Transient
    var userLabelCache: UserLabels? = null

    @SerializedName("duration")
    var duration: String? = null

    @SerializedName("distance")
    var distance: String? = null // 距离字符串

    @SerializedName("enable_video_share_download")
    var enableVideoShareDownload: Boolean = false

    @SerializedName("forum_preview_list")
    var urlPreview: List<SuperTopicPreview>? = null

    @SerializedName("id")
    var id: Long = 0

    @SerializedName("impr_id")
    var imprId: Long = 0

    /**
     * isPinedInMyPost treats only the value 1 as pinned.
     */
    @SerializedName("pin_status")
    var myPostPinStatus: Int = 0

    /**
     * The initializer runs at construction, while mediaId still holds its 0L default, so
     * modifyTime starts at 0L. Only a "modify_time" key in the JSON changes it; "media_id" never
     * flows here.
     */
    @SerializedName("modify_time")
    var modifyTime: Long? = mediaId

    // Short video new style
    @SerializedName("video_interactive_style")
    var videoInteractiveStyle: Int = 0

    // Short video flow Helo icon
    @SerializedName("show_helo_icon")
    var showHeloIcon: Int = 0

    @SerializedName("vote_info")
    var pollInfo: PollInfo? = null

    @SerializedName("show_audio_comment")
    var showAudioComment: Boolean = false

    /**
     * Elements are typed Any, so Gson produces generic maps, lists, strings or numbers rather than
     * model objects.
     */
    @SerializedName("audio_comment_list")
    var audioComments: List<Any>? = null

    @SerializedName("cover_gif")
    var coverGif: BzImage? = null

    @SerializedName("location_info")
    var locationInfo: LocationInfo? = null // 地点信息

    /**
     * Nullable; isEnableWaterMark counts null as false.
     */
    @SerializedName("enable_watermark")
    var enableWaterMark: Boolean? = null // 保存视频是否带水印

    @SerializedName("group_permission_config")
    var groupPermission: BuzzGroupPermission? = null

    @SerializedName("fans_broadcast")
    var fansBroadcast: Int = 0
    @SerializedName("fans_broadcast_link")
    var fansBroadcastLink: String = ""

    /**
     * Holds a JSON document as a string, with a "labels" array that getUserLabels parses.
     */
    @SerializedName("user_label_info")
    var userLabelInfo: String? = null

    @SerializedName("has_edit_permission")
    var hasEditPermission: Boolean? = null

    @SerializedName("live")
    var liveRoomInfo: LiveRoomInfo? = null

    @SerializedName("font_size")
    var wordsBgTextSize: Float? = null

    @SerializedName("line_words")
    var wordsBgLineWords: List<Int>? = null

    @SerializedName("song_item")
    var songItem: BuzzMusic? = null

    // 文章提示内容
    @SerializedName("article_tips")
    var articleTips: ArticleTips = ArticleTips()
}

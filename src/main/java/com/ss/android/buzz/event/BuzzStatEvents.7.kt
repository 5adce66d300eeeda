package com.ss.android.buzz.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams

/**
 * 数据上报
 */
class BuzzStatEvents {
  // region 板球通知
  class CricketNotificationServiceStop : V3Event() {
    /**
     * The tag string is the event name sent with the report. Changing it reports the event under a
     * new name, separate from data already collected under this one.
     */
    override fun getTagName() = "cricket_notification_service_stop"
  }

  /**
   * Gson writes this value under the key "delay" from SerializedName. The Kotlin property can be
   * renamed without changing the reported key, but the annotation string must stay.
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
   * Carries the same host and referer keys as RdWebSiteOpen, so an open and its success can be
   * paired on those two values.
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

    init {
      // LinkedHashMap keeps insertion order, so the parameters are combined in the same order as
      // the put calls below. The same holds for every init block in this file.
      val map: MutableMap<String, Any> = LinkedHashMap()
      // BLAME_LILEI is the fallback for every absent string parameter in these events. It
      // therefore appears in reports wherever that field was not set in helper.
      putStringParam(helper, map, "type", defaultValue = "BLAME_LILEI")
      combineMapV3(map)
    }
  }

  /**
   * Holds the same type key as RequestVideoDownloadUrl, plus timing and outcome fields, so a
   * request and its result can be matched by type.
   */
  class RequestVideoDownloadUrlResult(
    helper: EventParams
  ) : V3Event() {
    override fun getTagName() = "request_video_download_url_result"

    init {
      val map: MutableMap<String, Any> = LinkedHashMap()
      // When load_duration is absent it falls back to -1024L. An elapsed time is never negative,
      // so this value separates a missing duration from a measured one, such as 0 or 350.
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

    init {
      val map: MutableMap<String, Any> = LinkedHashMap()
      putStringParam(helper, map, "url", defaultValue = "BLAME_LILEI")
      putStringParam(helper, map, "position", defaultValue = "BLAME_LILEI")
      combineMapV3(map)
    }
  }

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
    override fun getTagName() = "music_downgrade_image"
  }
  // endregion

  // region 水印
  class WaterMarkStart(
    helper: EventParams
  ) : V3Event() {
    override fun getTagName() = "water_mark_start"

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

    init {
      val map: MutableMap<String, Any> = LinkedHashMap()
      putLongParam(helper, map, "load_duration", defaultValue = -1024L)
      putStringParam(helper, map, "err_msg", defaultValue = "BLAME_LILEI")
      putStringParam(helper, map, "result", defaultValue = "BLAME_LILEI")
      putStringParam(helper, map, "load_from", defaultValue = "BLAME_LILEI")
      // The fixed fields go in first, in the same order as RequestShortUrlResult, so both events
      // report these four keys alike.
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
    override fun getTagName() = "5star_window_show"
  }
  // endregion

  // region【5Star窗口点击】
  class FiveStarWindowClick(
    @JvmField
    @SerializedName("click")
    val click: String
  ) : V3Event() {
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
     * Both queries default to empty strings and are var, so the event can be built first and the
     * fields set afterwards.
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
    override fun getTagName() = "gpsState"
  }
  // endregion

  // region【语音评论展示】
  class VoiceCommentPanelShow(
    helper: EventParams
  ) : V3Event() {
    override fun getTagName() = "voice_comment_panel_show"

    init {
      val map: MutableMap<String, Any> = LinkedHashMap()
      putStringParam(helper, map, "enter_from", defaultValue = "BLAME_LILEI")

      /**
       * 每次展现的id
       */
      putLongParam(helper, map, "impr_id", defaultValue = -1024L)

      // Only when is_repost_article_class is true does the event carry the repost and root fields.
      // Otherwise it carries article_class alone, so one report never holds both shapes.
      if (helper.getBoolean("is_repost_article_class", false)) {
        /**
         * 转发正文字段
         */
        putStringParam(helper, map, "repost_article_class", "article_class", "BLAME_LILEI")
        putStringParam(helper, map, "root_article_class", defaultValue = "BLAME_LILEI")
        putLongParam(helper, map, "root_gid", defaultValue = -1024L)
        // repost_level falls back to 0 rather than the -1024L used for the root ids, so a missing
        // level reports the same as a real level of 0.
        putIntParam(helper, map, "repost_level", defaultValue = 0)
        // root_vote_id shares the -1024L fallback with root_gid, group_id and item_id, so a
        // missing id shows as that negative number rather than being left out.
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

      // topic_id falls back to "0" instead of BLAME_LILEI, so an absent topic reports as the id
      // "0" and not as the string sentinel used elsewhere.
      putStringParam(helper, map, "topic_id", defaultValue = "0")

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
    override fun getTagName() = "rd_video_card_refreash_view_time"
  }
  // endregion

  // region【登录年龄 输入框展现】
  class LoginAgeRequestShow(
    helper: EventParams
  ) : V3Event() {
    override fun getTagName() = "login_age_request_show"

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
    override fun getTagName() = "admin_apply_click"
  }
  // endregion

  // region 话题管理员 面板点击
  class AdminPanelClick(
    @JvmField @SerializedName("topic_id") val topicId: Long
  ) : V3Event() {
    override fun getTagName() = "admin_panel_click"
  }
  // endregion

  // region 画质选择 - V+
  class VQualityWindowShow : V3Event() {
    override fun getTagName() = "v_quality_window_show"
  }
  // endregion

  // region 画质选择 - V+
  class VQualityWindowClick(@JvmField @SerializedName("quality") val quality: String) : V3Event() {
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
    override fun getTagName() = "broadcast_insights_show"
  }

  /**
   * Unlike the show and click events around it, this one reports no group_id or category_name.
   */
  class BroadcastInsightsTipsShow : V3Event() {
    override fun getTagName() = "broadcast_insights_tips_show"
  }

  /**
   * Takes the same group_id and category_name as BroadcastInsightsShow, so a click can be joined
   * to the matching show.
   */
  class BroadcastInsightClick(
    @JvmField @SerializedName("group_id") val groupId: String,
    @JvmField @SerializedName("category_name") val categoryName: String
  ) : V3Event() {
    override fun getTagName() = "broadcast_insight_click"
  }
  // endregion
}

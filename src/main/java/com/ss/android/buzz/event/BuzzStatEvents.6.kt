package com.ss.android.buzz.event

import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.live.LiveService2
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams

// Statistic event classes; each nested class provides its tag name and builds its parameter map.
class BuzzStatEvents {
  /**
   * Every subclass inherits this init, which runs before the subclass's own properties and init
   * blocks are set, so the live keys are merged first.
   */
  abstract class BaseLiveEvent : V3Event() {
    init {
      val data = mutableMapOf<String, Any>()
      data["_param_live_platform"] = "live"

      // The value reported under "sdk_version" is the live status converted to a string, not a
      // version number.
      data["sdk_version"] = ServiceRegistry.getFirst(LiveService2::class.java).getLiveStatus().toString()

      combineMapV3(data)
    }
  }

  /**
   * Where a call passes a second key name, such as "position" here, that name differs from the
   * reported key. Calls without one pass only the default.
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
      // Both this key and "category_name" pass "category_name" as their second key.
      eventParamHelper.putStringParam(data, "match_category", "category_name", "")

      combineMapV3(data)
    }

    companion object {
    }
  }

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

  class EnterTeamDetailPage(eventParamHelper: EventParams) : V3Event() {
    override fun getTagName() = "enter_team_detail_page"

    init {
      val data = mutableMapOf<String, Any>()
      // The default here is a non-empty string, while other calls in this class use "". Keep each
      // default as written.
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
   * If no position is given, "app setting" is reported.
   */
  class DontShowInNearby(
    @SerializedName("allow_nearby") val allowNearby: Int,
    @SerializedName("position") val position: String = "app setting"
  ) : V3Event() {
    override fun getTagName() = "dont_show_in_nearby"
  }

  /**
   * code, msg and exception default to null and duration defaults to 0. Only result, type and
   * status must always be supplied.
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

  /**
   * This class has the fields of RdPushSettingNotify except type and status.
   */
  class RdPushSetting(
    @SerializedName("code") val code: String? = null,
    @SerializedName("msg") val msg: String? = null,
    @SerializedName("exception") val exception: String? = null,
    @SerializedName("result") val result: String,
    @SerializedName("duration") val duration: Long = 0
  ): V3Event() {
    override fun getTagName() = "rd_push_setting"
  }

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

    override fun getTagName() = "enter_my_groups_page"
  }

  class CricketGuideShow() : V3Event() {
    override fun getTagName() = "cricket_guide_show"
  }

  class CricketGuideClick(@SerializedName("position") val position: String) : V3Event() {
    override fun getTagName() = "cricket_guide_click"
  }

  class CricketOnelinkMsg(@SerializedName("position") val position: String) : V3Event() {
    override fun getTagName() = "cricket_onelink_msg"
  }

  class EnterCricketMainEntrance(eventParamHelper: EventParams): V3Event() {
    override fun getTagName() = "enter_cricket_main_entrance"

    init {
      val data = mutableMapOf<String, Any>()
      eventParamHelper.putStringParam(data, "cricket_entrance_position", "position", "")
      combineMapV3(data)
    }
  }

  class GifPlay(eventParamHelper: EventParams) : V3Event() {
    override fun getTagName() = "gif_play"

    init {
      val data = mutableMapOf<String, Any>()
      eventParamHelper.putImageViewerParams(data)

      combineMapV3(data)
    }
  }

  class GifOver(eventParamHelper: EventParams) : V3Event() {
    override fun getTagName() = "gif_over"

    init {
      val data = mutableMapOf<String, Any>()
      eventParamHelper.putImageViewerParams(data)
      eventParamHelper.putStringParam(data, "gif_play_duration", defaultValue = "BLAME_JANEDOE")
      combineMapV3(data)
    }

    companion object {
    }
  }

  class FeedbackClickInShare(
    @SerializedName("group_id")
    val groupId: Long

  ) : V3Event() {
    override fun getTagName() = "feedback_click_in_share"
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

    init {
      // Constructor properties are already assigned when this block runs, so map is merged after
      // them.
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
     * Each helper call writes into the same map, so if two calls write the same key, the later
     * one's value is the one kept.
     */
    init {
      val data = mutableMapOf<String, Any>()

      helper.putCategoryParams(data)
      helper.putEnterFromParam(data)
      helper.putFeedItemParams(data)
      helper.putStringParam(data, "download_position", "position", "BLAME_JANEDOE")
      // The default is -1024 rather than 0 or null. Keep it as is if readers of this event depend
      // on that exact value.
      helper.putLongParam(data, "search_id", defaultValue = -1024L)
      helper.putStringParam(data, "video_sdk", defaultValue = "BLAME_JANEDOE")
      helper.putDetailTypeParams(data)

      combineMapV3(data)
    }

    override fun getTagName() = "rt_check_if_need_download"
  }

  /**
   * コメントの添付メディアをクリックしたときに使用されます
   */
  class CommentAttachMediaClick(eventParamHelper: EventParams) : V3Event() {
    override fun getTagName() = "comment_attach_media_click"

    init {
      val data = mutableMapOf<String, Any>()
      eventParamHelper.putStringParam(data, "image_type", defaultValue = "BLAME_JANEDOE")
      eventParamHelper.putStringParam(data, "comment_position", defaultValue = "BLAME_JANEDOE")

      combineMapV3(data)
    }
  }

  /**
   * emojiClicked is a var, so it can still be changed after the event is built. It reports 0 when
   * not set.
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

    init {
      val data = mutableMapOf<String, Any>()
      // All four keys share the same non-empty default.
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
     * Scores are passed as strings, so they are reported exactly as the caller formats them.
     */
    override fun getTagName() = "cricket_notification_match_update"
  }

  /**
   * 通知の試合データの読み込み失敗
   */
  class CricketNotificationMatchLoadFail(@SerializedName("reason") val reason: String,
  ) :
      V3Event() {
    override fun getTagName() = "cricket_notification_match_load_fail"
  }

  /**
   * 通知の試合終了
   */
  class CricketNotificationMatchFinish : V3Event() {
    /**
     * This event carries no fields. Only its tag is reported.
     */
    override fun getTagName() = "cricket_notification_match_finish"
  }


}

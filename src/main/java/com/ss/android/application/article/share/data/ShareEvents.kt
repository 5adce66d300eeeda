/*
 * Defines tag names and V3Event subclasses for share diagnostics. Each event returns its tag from
 * getTagName and carries fields whose keys are set by SerializedName. Some events also merge a
 * caller's map into themselves with combineMapV3 during construction. The three short-URL
 * acknowledgement events share the from, short_url and message fields of BaseShareEvent.
 */
package com.ss.android.application.article.share.data

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.event.putLongParam
import com.ss.android.buzz.event.putStringParam
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams

class ShareEvents {

  companion object {
    const val TAG_GET_WATERMARK_FILE_URL_FAIL = "rd_get_watermark_file_url_fail"

    /**
     * 获取水印zip包是否命中缓存
     */
    const val TAG_WATERMARK_DOWNLOAD_HIT_CACHE = "rd_water_mark_download_hit_cache"

    const val TAG_GIF_SHARE_URL_EVENT = "rd_gif_share_url_event"

    /**
     * 短链
     */
    const val TAG_REQUEST_SHARE_SHORT_URL = "rd_request_share_short_url"

    const val TAG_REQUEST_SHARE_SHORT_URL_RESULT = "rd_request_share_short_url_result"

    /**
     * 短链双确认 请求发出
     */
    const val TAG_SHORT_ACK_REQUEST = "rd_short_url_ack_request"

    /**
     * 短链双确认
     */
    const val TAG_SHORT_URL_ACK_EVENT = "rd_short_url_ack_event"

    /**
     * 短链双确认
     */
    const val TAG_SHORT_ACK_RESULT_EVENT = "rd_short_url_ack_result"

    /**
     * 分享拦截方案打点
     */
    const val TAG_SHARE_STRATEGY_EVENT = "rd_share_strategy_event"

    /**
     * 分享转换方案打点
     */
    const val TAG_SHARE_TRANSFORMER_EVENT = "rd_share_transformer_event"

    const val TAG_SHARE_COMMON_EVENT = "rd_share_common_event"
  }

  /**
   * Holds the fields common to the short-URL acknowledgement events. All three start as empty
   * strings, not null, when a subclass passes no arguments.
   */
  abstract class BaseShareEvent(
      @SerializedName("from")
      var from: String? = "",
      @SerializedName("short_url")
      var short_url: String? = "",
      @SerializedName("message")
      var message: String? = ""
  ) : V3Event()

  /**
   * Adds result and data_from to the base fields. Both are constructor parameters that default to
   * empty strings.
   */
  class ShortUrlAckResultEvent(
      @SerializedName("result")
      var result: String? = "",
      @SerializedName("data_from")
      var dataFrom: String? = ""
  ) : BaseShareEvent() {
    override fun getTagName(): String {
      return TAG_SHORT_ACK_RESULT_EVENT
    }
  }


  /**
   * Carries only the inherited base fields and differs from ShortUrlAckEvent only in its tag.
   */
  class ShortUrlAckRequestEvent : BaseShareEvent() {
    override fun getTagName(): String {
      return TAG_SHORT_ACK_REQUEST
    }
  }


  class ShortUrlAckEvent : BaseShareEvent() {
    override fun getTagName(): String {
      return TAG_SHORT_URL_ACK_EVENT
    }
  }


  /**
   * The property is named from, but it is serialized under the key file_url.
   */
  class WatermarkFileUrlFailEvent(@SerializedName("file_url")
                                  var from: String? = ""
  ) : V3Event() {
    override fun getTagName(): String {
      return TAG_GET_WATERMARK_FILE_URL_FAIL
    }

  }

  class GifShareUrlEvent(@SerializedName("enter_from")
                         var from: String? = "",
                         @SerializedName("group_id")
                         var groupId: String? = "",

                         @SerializedName("item_id")
                         var itemId: String? = ""
  ) : V3Event() {
    override fun getTagName(): String {
      return TAG_GIF_SHARE_URL_EVENT
    }

    companion object

  }

  class RequestShareShortUrlEvent : V3Event() {
    override fun getTagName(): String {
      return TAG_REQUEST_SHARE_SHORT_URL
    }

  }

  /**
   * Builds its payload from helper rather than from fields. The four keys are copied into a new
   * map through putLongParam and putStringParam, each with its own default value, and the map is
   * then merged with combineMapV3.
   */
  class RequestShareShortUrlResultEvent(helper: EventParams) : V3Event() {
    override fun getTagName(): String {
      return TAG_REQUEST_SHARE_SHORT_URL_RESULT
    }

    init {
      val map = mutableMapOf<String, Any>()
      helper.putLongParam(map, "load_duration", defaultValue = -1024)
      helper.putStringParam(map, "err_msg", defaultValue = "BLAME_JANEDOE")
      helper.putStringParam(map, "result", defaultValue = "BLAME_JANEDOE")
      helper.putStringParam(map, "load_from", defaultValue = "BLAME_JANEDOE")
      combineMapV3(map)
    }

  }

  /**
   * hit_cache defaults to 0 when no value is passed.
   */
  class WatermarkDownloadHitCacheEvent(@SerializedName("hit_cache")
                                       var hitCache: Int? = 0
  ) : V3Event() {
    override fun getTagName(): String {
      return TAG_WATERMARK_DOWNLOAD_HIT_CACHE
    }

  }

  /**
   * Serializes strategy_name and cause_by from its properties and merges params as extra entries.
   * The property initializers come before init, so both properties are set before the merge runs.
   */
  class ShareStrategyEvent(
      strategyName: String?,
      causeBy: String,
      params: Map<String, Any?>
  ) : V3Event() {
    override fun getTagName(): String {
      return TAG_SHARE_STRATEGY_EVENT
    }

    @SerializedName("strategy_name")
    var strategyName: String? = strategyName
    @SerializedName("cause_by")
    val causeBy: String = causeBy

    init {
      combineMapV3(params)
    }
  }

  /**
   * Has the same shape as ShareStrategyEvent, but the name is serialized under transformer_name
   * while the Kotlin property is still called strategyName.
   */
  class ShareTransformerEvent(
      strategyName: String?,
      causeBy: String,
      params: Map<String, Any?>
  ) : V3Event() {
    override fun getTagName(): String {
      return TAG_SHARE_TRANSFORMER_EVENT
    }

    @SerializedName("transformer_name")
    var strategyName: String? = strategyName
    @SerializedName("cause_by")
    val causeBy: String = causeBy

    init {
      combineMapV3(params)
    }
  }

  /**
   * Tags the event with share_tag and merges params into it during init.
   */
  class ShareCommonEvent(
      shareTag: String?,
      params: Map<String, Any?>
  ) : V3Event() {
    override fun getTagName(): String {
      return TAG_SHARE_COMMON_EVENT
    }

    @SerializedName("share_tag")
    var shareTag: String? = shareTag

    init {
      combineMapV3(params)
    }
  }
}

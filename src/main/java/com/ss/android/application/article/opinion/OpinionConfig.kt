/*
 * Holds the opinion editor's limits, filled by Gson from the keys named in SerializedName; any key
 * missing from the JSON leaves that field at its initial value.
 */
package com.ss.android.application.article.opinion

import com.google.gson.annotations.SerializedName

/**
 * @package com.ss.android.application.article.opinion
 */
class OpinionConfig {

  @SerializedName("video_max_duration")
  var videoMaxDuration: Int = 300000

  @SerializedName("video_min_duration")
  var videoMinDuration: Int = 3000

  @SerializedName("editor_max_input_length")
  var inputMaxLength: Int = 280

  @SerializedName("image_max_select_count")
  var imageMaxSelectCount: Int = 4

  @SerializedName("editor_input_remind_length")
  var inputRemindCount: Int = 50

  companion object
}

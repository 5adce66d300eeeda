/*
 * Analytics event "publish_media_click". The selectable state is sent as a string under
 * "selectable_status".
 */
package com.ss.android.article.ugc.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class MediaClickStat(
  @SerializedName("publish_type")
  val publishType: String,
  @SerializedName("selectable_status")
  val isSelectable:String
) : V3Event() {
  override fun getTagName(): String {
    return "publish_media_click"
  }
}

/*
 * Statistics event for a click on the app authorization page, logged under
 * sync_inset_connect_click with the connect type.
 */
package com.ss.android.openplatform.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

/**
 *  app授权页面点击
 */
class ConnectClickEvent(
  @SerializedName("connect_type")
  val connectType: String
) : V3Event() {
  override fun getTagName(): String = "sync_inset_connect_click"

  companion object
}

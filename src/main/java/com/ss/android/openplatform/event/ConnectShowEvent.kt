/*
 * Statistics event for showing the app authorization page, logged under sync_inset_connect_show
 * with a login flag of 1 or 0.
 */
package com.ss.android.openplatform.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

/**
 *  app授权页面展示
 */
class ConnectShowEvent(
  @SerializedName("is_login")
  val isLogin: Int   // 1表示已登录，0表示未登录
) : V3Event() {
  override fun getTagName(): String = "sync_inset_connect_show"

  companion object
}

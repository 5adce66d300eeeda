/*
 * Gson model for an app asking for authorization: its ids, name, icon, code, platform and whether
 * to sync history, each read from the matching snake_case JSON key.
 */
package com.ss.android.openplatform.model

import com.google.gson.annotations.SerializedName

class AppInfo(
  @SerializedName("app_id") val appId: String = "",
  @SerializedName("app_name") val appName: String = "",
  @SerializedName("app_icon") val appIcon: String = "",
  @SerializedName("code") val code: String = "",
  @SerializedName("platform_app_id") val platformAppId: String = "",
  @SerializedName("platform") val platform: String = "",
  syncHistory: Boolean = false,
) {
  @SerializedName("sync_history") val syncHistory: Boolean = false
}

/*
 * Gson model for business display and refresh settings, mapped from snake_case JSON keys. Every
 * field is nullable and defaults to null, so any key missing from the JSON stays null.
 */
package com.ss.android.helolayer.config.model

import com.google.gson.annotations.SerializedName

data class BusinessConfigBean(
    @field:SerializedName("show_after_install_interval") var showAfterInstallInterval: Long? = null,
    @field:SerializedName("refresh_time_interval") var refreshTimeInterval: Long? = null,
    @field:SerializedName("refresh_launch_interval") var refreshLaunchInterval: Int? = null,
    @field:SerializedName("show_max_times") var showMaxTimes: Int? = null,
    @field:SerializedName("show_after_launch_times") var showAfterLaunchTimes: Int? = null,
    @field:SerializedName("show_stay_time") var showStayTime: Long? = null
)

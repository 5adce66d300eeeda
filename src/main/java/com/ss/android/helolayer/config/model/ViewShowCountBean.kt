/*
 * Holds one layer's show record (its count, version, last show time and launch value), mapped to
 * snake_case JSON keys through Gson.
 */
package com.ss.android.helolayer.config.model

import com.google.gson.annotations.SerializedName

data class ViewShowCountBean constructor(
    @SerializedName("layer_type")
    var layerType: Int? = null,
    @SerializedName("show_count")
    var showCount: Int = 0,
    @SerializedName("show_version")
    var showVersion: Int = 0,
    @SerializedName("last_show_time")
    var lastShowTime: Long = 0,
    @SerializedName("last_show_launch")
    var lastShowLaunchTime: Int = 0
)

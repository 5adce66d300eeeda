/*
 * Channel settings read from JSON by Gson, where each SerializedName gives the JSON key. Because
 * every constructor parameter has a default, Kotlin also emits a no-argument constructor, so keys
 * missing from the JSON keep the constructor defaults and field initializers.
 */
package com.ss.android.buzz.category.model

import com.google.gson.annotations.SerializedName

class ChannelConfig(
    @SerializedName("category") val category: String = "",
    @SerializedName("name") var name: String = "",
    @SerializedName("list_style") var list_style: String = "default",
    @SerializedName("enable_tip_pull") var tipPullEnable: Boolean = false
) {
    @SerializedName("default_name")
    var defaultName: String? = null

    @SerializedName("language")
    var language: String = ""

    @SerializedName("web_url")
    var url: String? = null

    @SerializedName("tip_type_new_content")
    var tipContent: String? = null

    @SerializedName("tip_type_new_show_time")
    var tipShowTime: Long = 0

    @SerializedName("preload_type")
    var preloadType: Int = 0

    /**
     * Defaults to -1 rather than the 0 used by preloadType and tipShowTime.
     */
    @SerializedName("feed_type")
    var feedType = -1

    /**
     * An empty companion gives other code a receiver for extension functions on
     * ChannelConfig.Companion.
     */
    companion object
}

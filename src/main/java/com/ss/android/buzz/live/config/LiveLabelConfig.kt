/*
 * Gson-mapped string-to-string map read from live_label_icon_url, null when absent.
 */
package com.ss.android.buzz.live.config

import com.google.gson.annotations.SerializedName

public class LiveLabelConfig(
    @SerializedName("live_label_icon_url")
    public val liveLabelIconUrl: HashMap<String, String>? = null
)

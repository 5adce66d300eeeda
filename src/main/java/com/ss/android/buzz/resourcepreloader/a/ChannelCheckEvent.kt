/*
 * Statistic event for checking a channel for updates; Gson names give the JSON keys and getTagName
 * gives the event name.
 */
package com.ss.android.buzz.resourcepreloader.a

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

/**
 * channel 检查更新事件
 */
class ChannelCheckEvent(
    @SerializedName("channel") val channel: String,
    @SerializedName("scene")
    val scene: String
) : V3Event() {

    override fun getTagName(): String {
        return "rd_check_update_channel"
    }
}

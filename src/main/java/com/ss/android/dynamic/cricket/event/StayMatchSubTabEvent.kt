/*
 * Analytics event stay_match_sub_tab, carrying the same match_id, live_id and sub_tab keys as
 * enter_match_sub_tab plus a Long duration.
 */
package com.ss.android.dynamic.cricket.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class StayMatchSubTabEvent(
    @JvmField @SerializedName("match_id") val matchId: String,
    @JvmField @SerializedName("live_id") val liveId: String,
    @JvmField @SerializedName("sub_tab") val subTab: String,
    @JvmField @SerializedName("duration") val duration: Long
) :
    V3Event() {
    override fun getTagName(): String {
        return "stay_match_sub_tab"
    }
}

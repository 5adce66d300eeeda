/*
 * Analytics event enter_match_sub_tab, carrying match_id, live_id and sub_tab under the keys set
 * by @SerializedName.
 */
package com.ss.android.dynamic.cricket.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class EnterMatchSubTabEvent(
    @JvmField @SerializedName("match_id") val matchId: String,
    @JvmField @SerializedName("live_id") val liveId: String,
    @JvmField @SerializedName("sub_tab") val subTab: String
) :
    V3Event() {
    override fun getTagName(): String {
        return "enter_match_sub_tab"
    }
}

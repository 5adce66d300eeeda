/*
 * Analytics event enter_match_detail_page, with position and match_id as the JSON keys Gson takes
 * from @SerializedName.
 */
package com.ss.android.dynamic.cricket.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class EnterMatchDetailEvent(
    @JvmField @SerializedName("position") val position: String,
    @JvmField @SerializedName("match_id") val matchId: String
) : V3Event() {
    override fun getTagName(): String {
        return "enter_match_detail_page"
    }
}

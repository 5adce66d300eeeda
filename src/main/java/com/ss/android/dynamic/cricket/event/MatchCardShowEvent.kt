/*
 * Analytics event notification_match_card_show, with one field serialized under the key match_id.
 */
package com.ss.android.dynamic.cricket.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class MatchCardShowEvent(
    @JvmField @SerializedName("match_id") val matchId: String
) : V3Event() {
    override fun getTagName(): String {
        return "notification_match_card_show"
    }
}

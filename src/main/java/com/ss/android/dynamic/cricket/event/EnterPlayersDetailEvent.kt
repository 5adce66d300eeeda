/*
 * Analytics event enter_players_detail_page, with one field serialized under the key player_id.
 */
package com.ss.android.dynamic.cricket.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class EnterPlayersDetailEvent(
    @JvmField @SerializedName("player_id") val playerId: String
) : V3Event() {
    override fun getTagName(): String {
        return "enter_players_detail_page"
    }
}

/*
 * Gson model of a player that maps snake_case JSON keys such as player_id and user_info onto
 * nullable properties. A key missing from the JSON leaves its property at the null default.
 */
package com.ss.android.dynamic.cricket.matchdetail.model

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BzImage
import com.ss.android.dynamic.chatroom.cricket.ChatAuthor

data class PlayerInfo(
    @SerializedName("player_id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("avatar")
    val avatar: BzImage? = null,
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("user_info")
    val userInfo: ChatAuthor? = null,
    @SerializedName("nationality")
    val nationality: String? = null
) {}

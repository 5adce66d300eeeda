/*
 * Groups chat items with an integer type and a nullable filter that defaults to 0.
 */
package com.ss.android.dynamic.chatroom.cricket

data class ChatRoomAttachData (
    val talks: List<ChatItem>,
    val type: Int,
    var filter: Int? = 0
)

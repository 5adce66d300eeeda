/*
 * List item carrying one Talk, bound by ChatMessageAdapter.
 */
package com.ss.android.dynamic.chatroom.cricket

class ChatItem(val talk: Talk) : ChatItem2()

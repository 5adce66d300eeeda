/*
 * Load-status list item whose type is matched against ChatLoadMoreAdapter's status constants.
 */
package com.ss.android.dynamic.chatroom.cricket

class ChatHeaderItem(val type: Int) : ChatItem2()

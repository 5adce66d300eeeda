/*
 * Empty open base shared by ChatItem and ChatHeaderItem.
 */
package com.ss.android.dynamic.chatroom.cricket

open class ChatItem2

/*
 * Pairs a title string with an integer index as a HeaderBase subtype.
 */
package com.ss.android.dynamic.chatroom.cricket

class HeaderItem(val title: String, val index: Int): HeaderBase() {
}

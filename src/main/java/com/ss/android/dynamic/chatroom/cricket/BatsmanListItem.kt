/*
 * Wraps a LittleBatsmen value as a BowlerBase item.
 */
package com.ss.android.dynamic.chatroom.cricket

class BatsmanListItem(val batsmen: LittleBatsmen) : BowlerBase()

/*
 * Wraps one LittleBowler as a BowlerBase subtype and adds no behaviour.
 */
package com.ss.android.dynamic.chatroom.cricket

class BowlerItem(val bowler: LittleBowler) : BowlerBase()

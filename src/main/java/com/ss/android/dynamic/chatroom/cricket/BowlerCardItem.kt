/*
 * Wraps a cricket Bowler model as a HeaderBase item.
 */
package com.ss.android.dynamic.chatroom.cricket

import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.Bowler

class BowlerCardItem(val bowler: Bowler) : HeaderBase()

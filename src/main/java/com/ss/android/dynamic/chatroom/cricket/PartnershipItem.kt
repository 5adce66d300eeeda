/*
 * Wraps a cricket Batsmen model as a HeaderBase item.
 */
package com.ss.android.dynamic.chatroom.cricket

import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.Batsmen

class PartnershipItem(val batsmen: Batsmen) : HeaderBase()

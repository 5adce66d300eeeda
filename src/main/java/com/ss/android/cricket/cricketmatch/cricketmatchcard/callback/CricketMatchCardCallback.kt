package com.ss.android.cricket.cricketmatch.cricketmatchcard.callback

/**
 * Told when a cricket match card has been shown to the user, so the caller can follow up (e.g.
 * offer the notification setting guide).
 */
interface CricketMatchCardCallback {
    fun onNotified()
}

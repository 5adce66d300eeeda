/*
 * Declares the navigation actions cricket screens can ask for, plus a nested implementation that
 * does nothing. NoOpCricketNavigator reports itself unavailable and ignores URL, position, match
 * and dismiss requests. It also returns false from handleMatchCard, so callers can hold a non-null
 * navigator even when no working one is present.
 */
package com.ss.android.cricket

import com.ss.android.cricket.cricketmatch.cricketmatchcard.callback.CricketMatchCardCallback

interface CricketNavigator {

    fun openUrl(openUrl: String, finishChain: Boolean)

    fun navigateTo(position: String)

    fun dismiss()

    fun handleMatchCard(card: CricketMatchCardCallback?): Boolean

    fun openMatch(matchId: String)

    fun isAvailable(): Boolean

    class NoOpCricketNavigator : CricketNavigator {
        override fun isAvailable(): Boolean {
            return false
        }

        override fun openUrl(openUrl: String, finishChain: Boolean) {
        }

        override fun navigateTo(position: String) {
        }

        override fun handleMatchCard(card: CricketMatchCardCallback?): Boolean {
            return false
        }

        override fun openMatch(matchId: String) {
        }

        override fun dismiss() {
        }
    }
}

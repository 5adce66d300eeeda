/*
 * Waits one second, then asks the activity's guide to show a ChallengeTagRebind built from this
 * action.
 */
package com.ss.android.buzz.photoviewer

import com.ss.android.buzz.BuzzChallenge
import kotlinx.coroutines.delay

class ChallengeRefreshAction(val challenge: BuzzChallenge, val scope: RefreshArticleScope) {
    suspend fun refresh() {
        delay(1000)
        scope.activity.guide.showGuide(ChallengeTagRebind(this))
    }
}

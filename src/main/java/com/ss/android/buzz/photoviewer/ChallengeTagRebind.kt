/*
 * Opens challenge detail from the activity's challenge tag view, using the parent action's
 * challenge and event params plus a FabEnableCallback linked back here.
 */
package com.ss.android.buzz.photoviewer

import app.buzz.share.lite.R
import com.ss.android.buzz.feed.component.other.BuzzArticleChallengeTagView

class ChallengeTagRebind(val parent: ChallengeRefreshAction): () -> Unit {
    override fun invoke() {
        parent.scope.activity.findViewById<BuzzArticleChallengeTagView>(R.id.tag_challenge).openChallengeDetail(
            parent.challenge,
            parent.scope.activity.eventParams,
            FabEnableCallback(this)
        )
    }
}

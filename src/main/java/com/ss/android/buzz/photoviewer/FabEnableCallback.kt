/*
 * Callback given to openChallengeDetail: sets the clickUgcChallengeFabInEffect flag, then shows
 * the guide again if the activity is alive.
 */
package com.ss.android.buzz.photoviewer

import com.ss.android.buzz.BuzzModelConfig

class FabEnableCallback(private val parent: ChallengeTagRebind): () -> Unit {
    override fun invoke() {
        BuzzModelConfig.clickUgcChallengeFabInEffect.set(true)
        BuzzMediaViewerActivity.showGuideIfAlive(parent.parent.scope.activity)
    }
}

/*
 * Waits four seconds, then, on the fast main dispatcher, asks the first registered UgEntryCallback
 * to show its dialog through the fragment's FragmentManager. Because delay is cancellable,
 * cancelling the calling coroutine during the wait means no dialog is shown.
 */
package com.ss.android.buzz

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.ug.callback2.UgEntryCallback
import com.ss.android.buzz.ug.scoring.ScoreCalculator
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun BuzzMainFragment.delayedFragmentUpdate() {
    delay(4000)
    withContext(ThreadPools.fastMainDispatcher) {
        val mFragmentManager = fragmentManager
        // Without a FragmentManager there is nowhere to show the dialog, so nothing happens.
        if (mFragmentManager != null) {
            val calculator: ScoreCalculator? =
                ServiceRegistry.getFirstOrNull(ScoreCalculator::class.java)
            val mScoreCalculator: ScoreCalculator? =
                ServiceRegistry.getFirstOrNull(ScoreCalculator::class.java)
            val initializer = ServiceRegistry.getFirst(UgEntryCallback::class.java)
            initializer.showDialog(mFragmentManager, 2, 11)
        }
    }
}

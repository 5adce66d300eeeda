/*
 * Implements ShareDeferredProvider by returning an already completed Deferred holding an empty
 * string, so awaiting it never suspends.
 */
package com.ss.android.application.share.service

import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

class NoOpAsyncProvider : ShareDeferredProvider {

    override fun fetchShareTarget(origin: String?, destination: String?, eventHelper: EventParams): Deferred<String?> {
        // Completes with "" rather than null.
        return CompletableDeferred<String?>("")
    }

}

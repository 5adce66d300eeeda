/*
 * Actor body that reads feed payloads from its channel until the channel closes. It reports each
 * payload's items, together with the fragment's page statistic, to the first registered impression
 * service.
 */
package com.ss.android.buzz.feed.framework

import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.utils.ExceptionReporter
import kotlinx.coroutines.channels.ActorScope

/**
 * Passes every received impression batch to the impression service.
 */
class ImpressionCollector(private val fragment: AbsFeedFragment) {
    suspend fun ActorScope<FeedPayload>.collect() {
        for (payload in channel) {
            try {
                // A payload that arrives while the fragment has no context is dropped without
                // being reported.
                fragment.context?.let {
                    ServiceRegistry.getFirst(ImpressionServiceProvider::class.java)
                            .impressionListener.reportImpressions(it.applicationContext, payload.items, fragment.pageStatistic)
                }
            } catch (e: Exception) {
                // A failure for one payload is reported, and the loop goes on to the next payload.
                ExceptionReporter.report(e)
            }
        }
    }
}

package com.ss.android.buzz.feed.framework

import com.bytedance.i18n.android.impression.service.ImpressionServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.utils.ExceptionReporter
import kotlinx.coroutines.channels.ActorScope

/**
 * Passes every received impression item to the impression service.
 */
class ImpressionCollector(private val fragment: AbsFeedFragment) {
    suspend fun ActorScope<ImpressionItem>.collect() {
        for (item in channel) {
            val itemData = item.data
            try {
                // A detached fragment has no context, so the item is dropped without being
                // reported.
                fragment.context?.let {
                    ServiceRegistry.getFirst(ImpressionServiceProvider::class.java)
                            .impressionListener.reportImpression(it.applicationContext, itemData, fragment.eventParamHelper)
                }
            } catch (e: Exception) {
                // A failing report is recorded, and the loop keeps draining the channel.
                ExceptionReporter.report(e)
            }
        }
    }
}

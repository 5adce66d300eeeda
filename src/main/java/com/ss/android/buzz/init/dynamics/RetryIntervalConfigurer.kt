/*
 * Copies the wait and fail retry intervals from ResourceProvider into a FeatureGraph's connect and
 * read timeouts.
 */
package com.ss.android.buzz.init.dynamics

import com.bytedance.i18n.business.framework.init.service.ResourceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.commons.dynamic.installer.graph.FeatureGraph

internal class RetryIntervalConfigurer : (FeatureGraph) -> Unit {

    override fun invoke(graph: FeatureGraph) {
        graph.connectTimeout = ServiceRegistry.getFirst(ResourceProvider::class.java).waitRetryInterval.typedValue
        graph.readTimeout = ServiceRegistry.getFirst(ResourceProvider::class.java).failRetryInterval.typedValue
    }

    /**
     * Lets callers invoke the class name as a function, creating a fresh configurer for each call.
     */
    companion object : (FeatureGraph) -> Unit {
        override fun invoke(graph: FeatureGraph) {
            RetryIntervalConfigurer().invoke(graph)
        }
    }
}

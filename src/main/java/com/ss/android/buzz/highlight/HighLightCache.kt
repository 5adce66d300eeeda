/*
 * Builds a persistent cache store named "OMHighLight" when constructed and loads it on the network
 * fixed thread pool, so construction does not wait on the load. Each onHighlighted callback then
 * flushes the store, and any exception from the load is caught and dropped.
 */
package com.ss.android.buzz.highlight

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.i18n.cache.CacheManager
import com.ss.android.i18n.cache.base.CacheStore
import com.ss.android.network.threadpool.NetworkThreads
import com.ss.android.utils.context.ContextProvider

class HighLightCache : HighlightListener {

    companion object {
    }

    val extras: MutableMap<String, @JvmSuppressWildcards Any> = mutableMapOf()
    val counts: MutableMap<String, Int> = mutableMapOf()
    private var cache: CacheStore? = null
    private var initialized = false

    override fun onHighlighted() {
        cache?.flush()
    }

    init {
        // Uses the application context, so the store does not keep the calling component's
        // context.
        val context = ServiceRegistry.getFirst(ContextProvider::class.java).getContext()
        if (!initialized) {
            cache = CacheManager.Builder().with(context.applicationContext, "OMHighLight").build()
            NetworkThreads.fixedThreadPool.execute {
                try {
                    cache?.load()
                } catch (e: Exception) {
                }
            }
            initialized = true
        }
    }
}

/*
 * Builds a table of named suspend strategies, each choosing how a DataProvider2 gets a value for a
 * key: cache then network, network only, cache only, or network then cache. Every strategy hands
 * the raw response to processResponse, with a flag saying whether it came from the cache. When a
 * strategy falls back, it records its own name under "fallback_on_strategy" in
 * context.collectData.
 */
package com.ss.android.dataprovider.provider

import com.ss.android.dataprovider.DataResult

class StrategyDataProvider<Key, SourceType, ProvideType, Context : RequestContext> {

    companion object {
        const val STRATEGY_DEFAULT_0 = "strategy_default_0"
        const val STRATEGY_DEFAULT_1 = "strategy_default_1"
        const val STRATEGY_DEFAULT_3 = "strategy_default_3"
        const val STRATEGY_DEFAULT_4 = "strategy_default_4"

        @JvmField
        var TAG = "DataProvider"
        @JvmField
        var defaultRetries = 2
    }

    /**
     * Keyed by the STRATEGY_DEFAULT_* names; the map is public and mutable, so entries can be
     * added or replaced after construction.
     */
    @JvmField
    var strategies: MutableMap<String, suspend (
        mClient: DataProvider2<Key, SourceType, ProvideType, Context>,
        key: Key,
        context: Context
    ) -> DataResult<ProvideType>> = mutableMapOf()

    init {
        strategies[STRATEGY_DEFAULT_0] = { mClient, key, context ->
            // 先尝试读缓存
            // 如果缓存 miss, 再进行网络请求
            var fromCache = true
            var response = try {
                // A thrown exception is treated the same as a null result: both count as a cache
                // miss.
                mClient.readFromCache(key, context)
            } catch (e: Exception) {
                null
            }

            if (response == null) {
                context.collectData.put("fallback_on_strategy", STRATEGY_DEFAULT_0)
                fromCache = false
                // Network errors here are not caught, so they reach the caller.
                response = mClient.fetchFromNetwork(key, context)
            }

            mClient.processResponse(key, response, context, fromCache)
        }

        strategies[STRATEGY_DEFAULT_1] = { mClient, key, context ->
            mClient.processResponse(key, mClient.fetchFromNetwork(key, context), context, false)
        }

        // There is no fallback: a null cache result goes to processResponse unchanged, with
        // fromCache true.
        strategies[STRATEGY_DEFAULT_3] = { mClient, key, context ->
            mClient.processResponse(key, mClient.readFromCache(key, context), context, true)
        }

        strategies[STRATEGY_DEFAULT_4] = { mClient, key, context ->
            // 先请求网络
            // 如果网络请求失败, 尝试读取缓存
            var fromCache = false
            var response = try {
                mClient.fetchFromNetwork(key, context)
            } catch (e: Exception) {
                null
            }

            if (response == null) {
                context.collectData.put("fallback_on_strategy", STRATEGY_DEFAULT_4)
                fromCache = true
                // Cache errors here are not caught, unlike the network failure above.
                response = mClient.readFromCache(key, context)
            }

            mClient.processResponse(key, response, context, fromCache)
        }
    }
}

/*
 * Wraps a DefaultDataProvider built from the builder's fetchers, transformer and interceptors, and
 * runs one named strategy per request. The builder checks its inputs and hands itself to the
 * constructor, which copies each strategy into a StrategyDataProvider container. requestAsync
 * launches fetchData on the chosen dispatcher. fetchData looks up context.requestStrategy, runs
 * that strategy with the wrapped provider as receiver, turns any exception into an error result,
 * and records run_duration in the context's collectData.
 */
package com.ss.android.dataprovider.provider

import com.ss.android.dataprovider.DataProviderException
import com.ss.android.dataprovider.DataResult
import com.ss.android.dataprovider.fetcher.CacheFetcher
import com.ss.android.dataprovider.fetcher.NetworkFetcher
import com.ss.android.dataprovider.interceptor.DataInterceptor
import com.ss.android.dataprovider.interceptor.ResponseInterceptor
import com.ss.android.dataprovider.transform.DataTransformer
import com.ss.android.network.threadpool.ExecutorDispatcher
import com.ss.android.network.threadpool.ThreadPools
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 装饰器，在{@link DataProvider2}的基础上，添加了策略组。<br></br>
 *
 * 注意：自定义的策略组里，如果有相同的key的话，会抛IllegalArgumentException
 */
class StrategyDataProvider2<Key, SourceType, ProvideType, Context : RequestContext> : DataProvider<Key, SourceType, ProvideType, Context> {

    /**
     * Every strategy runs with this provider as its receiver; it also builds the error results.
     */
    private lateinit var mClient: DefaultDataProvider<Key, SourceType, ProvideType, Context>

    private lateinit var mStrategyContainer: StrategyDataProvider<Key, SourceType, ProvideType, Context>

    /**
     * Replaced only when the builder supplies a non-null threadPool.
     */
    var threadPool: ExecutorDispatcher = ThreadPools.apiDispatcher

    class Builder<Key, SourceType, ProvideType, Context : RequestContext> : ProviderBuilder<Key, SourceType, ProvideType, Context> {
        override var localFetcher: CacheFetcher<Key, SourceType, Context>? = null
        override var networkFetcher: NetworkFetcher<Key, out SourceType, Context>? = null
        override var interceptorBinder: ResponseInterceptor<Key, SourceType, in Context>? = null
        override lateinit var dataTransformer: DataTransformer<Key, in SourceType, out ProvideType, in Context>
        /**
         * Names are matched against RequestContext.requestStrategy in fetchData.
         */
        var strategies: Map<String, suspend DataProvider2<Key, SourceType, ProvideType, Context>.(key: Key, Context) -> DataResult<ProvideType>>? = null
        override var interceptors: List<DataInterceptor<Key, ProvideType, in Context>>? = null
        override var threadPool: ExecutorDispatcher? = null

        override fun build(): DataProvider<Key, SourceType, ProvideType, Context> {
            if (networkFetcher == null && localFetcher == null)
                throw IllegalArgumentException("you must set at least one fetcher!")
            // dataTransformer is lateinit, so it is checked with isInitialized rather than
            // compared with null.
            if (!this::dataTransformer.isInitialized)
                throw IllegalArgumentException("you must have a dataTransform in order to transform RequestType to ResponseType!")
            return StrategyDataProvider2(this)
        }
    }

    companion object {}

    constructor(builder: Builder<Key, SourceType, ProvideType, Context>) : this() {
        mClient = DefaultDataProvider(
            builder.networkFetcher,
            builder.localFetcher,
            builder.interceptorBinder,
            builder.dataTransformer,
            builder.interceptors
        )
        mStrategyContainer = StrategyDataProvider()
        builder.threadPool?.let { threadPool = it }
        builder.strategies?.let { map ->
            for ((strategyName, executable) in map) {
                // A name the container already holds is rejected instead of overwriting that
                // strategy.
                if (mStrategyContainer.strategies.containsKey(strategyName)) {
                    throw IllegalArgumentException("strategy name [$strategyName] already exist! please change to another name.")
                }
                mStrategyContainer.strategies[strategyName] = executable
            }
        }
    }

    /**
     * The builder constructor delegates here first and then sets the lateinit fields.
     */
    constructor()

    suspend fun fetchData(key: Key, context: Context): DataResult<ProvideType> {
        // Taken before lookup, so run_duration covers lookup, execution and error handling; for
        // example, start 1000 ms and end 1250 ms give 250.
        val startTime = System.currentTimeMillis()
        return try {
            // An unknown name yields null, which is thrown inside the try and so also ends up as
            // an error result.
            mStrategyContainer.strategies[context.requestStrategy]?.invoke(
                mClient,
                key,
                context
            ) ?: throw DataProviderException("strategy_not_found", IllegalStateException("executable_null"))
        } catch (e: Exception) {
            // from_local counts as false when it is missing or is not a Boolean.
            mClient.buildErrorResult(
                e,
                (context.collectData["from_local"] as? Boolean) ?: false,
                context.collectData
            )
        }.also {
            // Runs after both the success path and the error path, so every returned result has
            // run_duration recorded.
            context.collectData["run_duration"] = System.currentTimeMillis() - startTime
        }
    }

    override fun requestAsync(
        key: Key,
        context: Context,
        coroutineContext: CoroutineContext,
        callback: suspend (DataResult<ProvideType>) -> Unit
    ) {
        // The callback receives whatever fetchData returns, either data or an error result, and
        // the created scope is not stored.
        CoroutineScope(coroutineContext + threadPool).launch {
            callback.invoke(
                fetchData(key, context)
            )
        }
    }
}

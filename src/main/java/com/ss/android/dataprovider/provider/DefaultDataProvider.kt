/*
 * Fetches raw responses from an optional network or cache source, timing each call, and turns a
 * response into a DataResult. processResponse runs the response interceptor, may persist the
 * response to the cache, then transforms it and chains the data interceptors. Every stage writes
 * its timing in milliseconds into requestContext.collectData, which the returned result shares.
 * Errors from the interceptors and transformer are rewrapped in stage-specific exceptions and
 * thrown to the caller; only a null response yields an ERROR result.
 */
package com.ss.android.dataprovider.provider

import com.ss.android.dataprovider.DataProviderException
import com.ss.android.dataprovider.DataResult
import com.ss.android.dataprovider.fetcher.CacheFetcher
import com.ss.android.dataprovider.fetcher.NetworkFetcher
import com.ss.android.dataprovider.interceptor.DataInterceptException
import com.ss.android.dataprovider.interceptor.DataInterceptor
import com.ss.android.dataprovider.interceptor.ResponseInterceptException
import com.ss.android.dataprovider.interceptor.ResponseInterceptor
import com.ss.android.dataprovider.transform.DataTransformException
import com.ss.android.dataprovider.transform.DataTransformer

/**
 * Runs a raw response through the optional response interceptor and an optional cache update. It
 * then applies the transformer and the data interceptors in list order, recording each stage's
 * duration in requestContext.collectData.
 */
class DefaultDataProvider<Key, SourceType, ProvideType, Context : RequestContext>(
    var networkFetcher: NetworkFetcher<Key, out SourceType?, Context>?,
    var cacheFetcher: CacheFetcher<Key, SourceType, Context>?,
    var responseInterceptor: ResponseInterceptor<Key, SourceType, in Context>?,
    var dataTransformer: DataTransformer<Key, in SourceType, out ProvideType, in Context>,
    var dataInterceptors: List<DataInterceptor<Key, ProvideType, in Context>>?,
) : DataProvider2<Key, SourceType, ProvideType, Context> {

    /**
     * Returns null when no cacheFetcher is set; the read_cache_duration key is written in either
     * case.
     */
    override suspend fun readFromCache(key: Key, requestContext: Context): SourceType? {
        val start = System.currentTimeMillis()
        val cacheResponse = cacheFetcher?.fetch(key, requestContext)
        val readCacheDuration = System.currentTimeMillis() - start
        requestContext.collectData["read_cache_duration"] = readCacheDuration
        return cacheResponse
    }

    fun buildErrorResult(
        exception: Exception,
        fromLocal: Boolean,
        collectData: Map<String, Any>
    ): DataResult<ProvideType> {
        return DataResult.FACTORY.createError(exception, fromLocal, null, collectData)
    }

    /**
     * With no networkFetcher this returns null, and network_request_duration is still recorded.
     */
    override suspend fun fetchFromNetwork(key: Key, requestContext: Context): SourceType? {
        val start = System.currentTimeMillis()
        val response = networkFetcher?.fetch(key, requestContext)
        val networkResponseDuration = System.currentTimeMillis() - start
        requestContext.collectData["network_request_duration"] = networkResponseDuration
        return response
    }

    private fun interceptResponse(
        responseInterceptor: ResponseInterceptor<Key, SourceType, in Context>,
        key: Key,
        response: SourceType,
        requestContext: Context
    ): SourceType? {
        return try {
            responseInterceptor.intercept(key, response, requestContext)
        } catch (throwable: Exception) {
            // Any exception from the interceptor is rewrapped as ResponseInterceptException,
            // keeping the original as cause, so callers can tell which stage failed.
            throw ResponseInterceptException(throwable.message, throwable)
        }
    }

    private fun transformData(
        dataTransformer: DataTransformer<Key, in SourceType, out ProvideType, in Context>,
        key: Key,
        response: SourceType,
        requestContext: Context
    ): ProvideType? {
        return try {
            dataTransformer.transform(
                key = key,
                data = response,
                requestContext = requestContext
            )
        } catch (throwable: Exception) {
            throw DataTransformException(throwable.message, throwable)
        }
    }

    private fun interceptData(
        dataInterceptors: List<DataInterceptor<Key, ProvideType, in Context>>,
        key: Key,
        responseData: ProvideType,
        requestContext: Context
    ): ProvideType? {
        return try {
            var nowData: ProvideType? = responseData
            // Each interceptor receives the previous one's output, which may be null; only the
            // final value falls back to responseData when null. Example: with interceptors A and
            // B, if A returns null then B gets null, and if B returns null the original
            // responseData is returned.
            dataInterceptors.forEach { dataInterceptor ->
                nowData = dataInterceptor.intercept(key, nowData, requestContext)
            }
            nowData ?: responseData
        } catch (throwable: Exception) {
            // A throw from any interceptor stops the chain and is rewrapped as
            // DataInterceptException.
            throw DataInterceptException(throwable.message, throwable)
        }
    }

    override suspend fun processResponse(
        key: Key,
        response: SourceType?,
        requestContext: Context,
        fromLocal: Boolean
    ): DataResult<ProvideType> {
        requestContext.collectData["from_local"] = fromLocal
        // The interceptor runs only on a non-null response, and a null from it keeps the original
        // response.
        val fetcherResponse: SourceType? = if (responseInterceptor != null && response != null) {
            val start = System.currentTimeMillis()
            val interceptResponse = interceptResponse(
                responseInterceptor!!, key, response, requestContext
            )
            val interceptDurationTime = System.currentTimeMillis() - start
            requestContext.collectData["response_intercept_duration"] = interceptDurationTime
            interceptResponse ?: response
        } else {
            response
        }
        //update cache

        if (cacheFetcher != null && fetcherResponse != null && !fromLocal && requestContext.fromLocal) {
            val start = System.currentTimeMillis()
            cacheFetcher?.persist(key, requestContext, fetcherResponse)
            val updateCacheDuration = System.currentTimeMillis() - start
            requestContext.collectData["update_cache_duration"] = updateCacheDuration
        }
        return if (fetcherResponse != null) {
            val start = System.currentTimeMillis()
            // A null from the transformer skips the data interceptors and produces a SUCCESS
            // result with a null result value.
            val responseData = transformData(dataTransformer, key, fetcherResponse, requestContext)
                ?.let { responseData1 ->
                    val data = dataInterceptors?.let { dataInterceptors ->
                        interceptData(dataInterceptors, key, responseData1, requestContext)
                            ?: responseData1
                    } ?: responseData1
                    return@let data
                }
            val dataTransformAndInterceptDuration = System.currentTimeMillis() - start
            // This one duration covers the transformer and all data interceptors together.
            requestContext.collectData["data_transform_duration"] =
                dataTransformAndInterceptDuration
            DataResult<ProvideType>(
                status = DataResult.Status.SUCCESS,
                result = responseData,
                exception = null,
                collectData = null
            ).apply {
                this.fromLocal = fromLocal
                // The result shares requestContext.collectData, so it carries every timing
                // recorded above plus from_local.
                this.collectData = requestContext.collectData
            }
        } else {
            // A null response after interception becomes an ERROR result wrapping
            // DataProviderException with the message response_null, instead of a throw.
            return buildErrorResult(
                DataProviderException("response_null", IllegalArgumentException("response_null")),
                fromLocal,
                requestContext.collectData
            )
        }
    }
}

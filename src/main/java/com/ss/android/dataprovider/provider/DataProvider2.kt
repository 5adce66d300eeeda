package com.ss.android.dataprovider.provider

import com.ss.android.dataprovider.DataResult

/** The steps a request strategy combines: cache read, network fetch, and the response's processing. */
interface DataProvider2<Key, SourceType, ProvideType, Context : RequestContext> {
    suspend fun readFromCache(key: Key, requestContext: Context): SourceType?

    suspend fun fetchFromNetwork(key: Key, requestContext: Context): SourceType?

    suspend fun processResponse(key: Key, response: SourceType?, requestContext: Context, fromLocal: Boolean): DataResult<ProvideType>
}

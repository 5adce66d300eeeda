/*
 * Per the interfaces used, a raw SourceType response comes from localFetcher or networkFetcher and
 * passes interceptorBinder before dataTransformer turns it into ProvideType, which then passes
 * each entry of interceptors in list order; only dataTransformer is non-nullable.
 */
package com.ss.android.dataprovider.provider

import com.ss.android.dataprovider.fetcher.CacheFetcher
import com.ss.android.dataprovider.fetcher.NetworkFetcher
import com.ss.android.dataprovider.interceptor.DataInterceptor
import com.ss.android.dataprovider.interceptor.ResponseInterceptor
import com.ss.android.dataprovider.transform.DataTransformer
import com.ss.android.network.threadpool.ExecutorDispatcher

/** Collects a provider's fetchers, interceptors, transformer and thread pool, then builds it. */
interface ProviderBuilder<Key, SourceType, ProvideType, Context : RequestContext> {
    /**
     * Invariant in SourceType because CacheFetcher both returns and persists it, while
     * networkFetcher only produces values and so accepts out.
     */
    var localFetcher: CacheFetcher<Key, SourceType, Context>?
    var networkFetcher: NetworkFetcher<Key, out SourceType, Context>?
    var interceptorBinder: ResponseInterceptor<Key, SourceType, in Context>?
    var dataTransformer: DataTransformer<Key, in SourceType, out ProvideType, in Context>
    var interceptors: List<DataInterceptor<Key, ProvideType, in Context>>?
    var threadPool: ExecutorDispatcher?

    fun build(): DataProvider<Key, SourceType, ProvideType, Context>
}

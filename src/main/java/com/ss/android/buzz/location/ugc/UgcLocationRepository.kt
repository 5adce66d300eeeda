/*
 * Keeps an optional UgcLocationInfo that getLocationState returns, and answers each location fetch
 * with a Deferred that runs on the API dispatcher.
 */
package com.ss.android.buzz.location.ugc

import com.ss.android.buzz.location.ugc.result.PoiListResponse
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

class UgcLocationRepository : UgcLocationSource {
    private var requestParams: UgcLocationInfo? = null

    override fun getLocationState(): UgcLocationInfo? {
        return requestParams
    }

    /**
     * Each call creates a new CoroutineScope on ThreadPools.apiDispatcher, and its Deferred
     * resolves to a default PoiListResponse.
     */
    override fun fetchUgcLocation(url: String?, info: UgcLocationInfo?, traceId: String): Deferred<PoiListResponse> {
        return CoroutineScope(ThreadPools.apiDispatcher).async {
            PoiListResponse()
        }
    }
}

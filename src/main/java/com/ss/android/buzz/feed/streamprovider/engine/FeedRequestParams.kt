package com.ss.android.buzz.feed.streamprovider.engine

import com.ss.android.dataprovider.provider.RequestContext

/**
 * Request context for feed fetches. fromLocal and requestStrategy go straight to RequestContext;
 * extras carries the request's counts and category, and receives the response headers.
 */
class FeedRequestParams(
    val prefetch: Boolean,
    val extras: MutableMap<String, Any>,
    fromLocal: Boolean,
    requestStrategy: String
) :
    RequestContext(fromLocal, requestStrategy) {

}

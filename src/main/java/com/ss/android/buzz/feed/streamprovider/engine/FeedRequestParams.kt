package com.ss.android.buzz.feed.streamprovider.engine

import com.ss.android.dataprovider.provider.RequestContext

/**
 * Request context for feed fetches. fromLocal and requestStrategy go straight to RequestContext.
 */
class FeedRequestParams(
    val prefetch: Boolean,
    var extras: Map<String, String>?,
    fromLocal: Boolean,
    requestStrategy: String
) :
    RequestContext(fromLocal, requestStrategy) {

}

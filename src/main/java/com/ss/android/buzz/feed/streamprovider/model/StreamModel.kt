package com.ss.android.buzz.feed.streamprovider.model

import com.ss.android.utils.network.BaseResp

/**
 * Feed response wrapper. Every argument is passed to BaseResp, and apiStatusCode (the
 * permission status) defaults to 0.
 */
class StreamModel<DATA>(
    message: String,
    data: StreamResponse<DATA>? = null,
    exception: Exception? = null,
    errorMessage: String? = null,
    apiStatusCode: Int = 0
) : BaseResp<StreamResponse<DATA>>(
    message,
    data,
    exception,
    errorMessage,
    apiStatusCode
)

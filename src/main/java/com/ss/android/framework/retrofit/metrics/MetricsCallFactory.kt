package com.ss.android.framework.retrofit.metrics

import com.bytedance.i18n.business.framework.legacy.service.network.http.RequestResult
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Wraps the target [client], inserting a [RequestResult] object as
 * a tag for the [okhttp3.Call] object created from the [client].
 *
 */
class MetricsCallFactory(val client: OkHttpClient) : Call.Factory {
    /**
     * Each call gets its own new RequestResult as the request tag, replacing any tag already set.
     */
    override fun newCall(request: Request): Call =
        RequestResult().apply {
            // Inside apply, this.client is the RequestResult's client, not the factory's
            // OkHttpClient. It stores the start time that listeners read back through requestInfo.
            this.client.requestStartTime = System.currentTimeMillis()
        }.let {
            client.newCall(request.newBuilder().tag(it).build())
        }
}

/*
 * Reads the OkHttp3Client from a RequestResult request tag, as MetricsCallFactory sets it; any
 * other tag yields null.
 */
package com.ss.android.framework.retrofit.metrics

import com.bytedance.i18n.business.framework.legacy.service.network.http.OkHttp3Client
import com.bytedance.i18n.business.framework.legacy.service.network.http.RequestResult
import okhttp3.Call

val Call.requestInfo: OkHttp3Client?
    get() = request()?.tag()?.let {
        (it as? RequestResult)?.client
    }

package com.ss.android.utils

import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls

/**
 * Request configuration of the app's API: identity of the app and the server host. Urls are
 * built as "$host/api/$apiVersion/...".
 */
open class RequestContext(
    val appId: Int,
    val appName: String?,
    val channel: String?,
    /** Server host including the scheme, e.g. "https://api.host". */
    val host: String,
    val versionName: String?,
    val versionCode: Int,
    val region: String?
) {
    /** The API version of the url paths. */
    val apiVersion: Int = BaseUrls.API_VERSION

    /** Same as host: the base every API path is appended to. */
    val baseUrl: String
        get() = host

    val appHost: String
        get() = host
}

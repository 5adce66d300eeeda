/*
 * Holds one successful data fetch: URL, elapsed time, response size, client and source.
 */
package com.ss.android.framework.imageloader.base.statistics

import org.json.JSONObject

data class DataSuccessInfo(
    val url: String,
    val duration: Long,
    val responseSize: Long,
    val clientType: ClientType?,
    val loadFrom: LoadFrom,
    val extraMap: JSONObject? = null
)

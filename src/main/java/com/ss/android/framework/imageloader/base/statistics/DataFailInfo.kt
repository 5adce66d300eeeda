/*
 * Holds one failed data fetch: its URL, elapsed time, error, client and source.
 */
package com.ss.android.framework.imageloader.base.statistics

import org.json.JSONObject

data class DataFailInfo(
    val url: String,
    val duration: Long,
    val throwable: Throwable?,
    val clientType: ClientType?,
    val loadFrom: LoadFrom,
    val extraMap: JSONObject? = null
)

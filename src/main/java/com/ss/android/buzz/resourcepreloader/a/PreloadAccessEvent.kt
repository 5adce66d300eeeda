/*
 * Access event sent by ResourceFileResolver: result is 1 when the local file exists, and
 * first_time_access is 1 on the path's first recorded access.
 */
package com.ss.android.buzz.resourcepreloader.a

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

/**
 * 预置资源访问事件
 */
class PreloadAccessEvent(
    @SerializedName("channel") val channel: String,
    @SerializedName("path") val path: String,
    @SerializedName("result") val result: Int,
    @SerializedName("first_time_access") val firstTimeAccess: Int
) : V3Event() {

    override fun getTagName(): String {
        return "rd_preload_resource_access"
    }
}

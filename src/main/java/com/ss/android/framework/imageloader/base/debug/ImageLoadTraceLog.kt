/*
 * Holds per-view image-load debug state: reuse traces, the current and last request models, and
 * one shared timestamp formatter.
 */
package com.ss.android.framework.imageloader.base.debug

import com.ss.android.framework.imageloader.base.request.RequestModel
import java.text.SimpleDateFormat

class ImageLoadTraceLog{
    val reuseTraces = mutableListOf<ReuseTrace>()
    var currentRequestModel:RequestModel? = null
    var lastRequestModel:RequestModel? = null

    companion object {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS")
    }
}

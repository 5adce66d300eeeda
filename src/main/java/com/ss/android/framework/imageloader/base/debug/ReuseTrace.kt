/*
 * Pairs a request model with its creation time and an unthrown exception, whose stack trace
 * records where the trace was created.
 */
package com.ss.android.framework.imageloader.base.debug

import com.ss.android.framework.imageloader.base.request.RequestModel

class ReuseTrace(
        val requestModel:RequestModel
) {
    val exception = RuntimeException("Reuse Trace")
    val timestamp = System.currentTimeMillis()

    override fun toString(): String {
        return "time:${ImageLoadTraceLog.dateFormat.format(timestamp)},load model:$requestModel"
    }
}

/*
 * log joins key and params into "key:params" and hands the result to logEvent, whose body discards
 * it.
 */
package com.ss.ttvideoframework.util

object MediaLog {
    const val TAG = "TTMedia"
    fun log(key: String, params: String) {
        val msg = "$key:$params"
        logEvent("tt_media_log", msg)
    }

    // 空实现，不输出日志
    @Suppress("UNUSED_PARAMETER")
    fun logEvent(
        tag: String,
        msg: String
    ) {
    }
}

package com.ss.android.article.ugc.trace

import com.ss.android.article.ugc.depend.UgcDependencies
import kotlin.random.Random

object TraceIdManager {
    private var curTraceId: String? = null
    private var cachedLong: Long? = null

    /** The trace id of a post the media chooser started (cleared when that chooser closes). */
    var tempTraceId: String? = null

    /** The topic whose screen the user posts from (0: none). */
    var topicId: Long = 0L

    @JvmStatic
    fun currentTraceId(): String? {
        StringBuilder("curTraceId:").append(curTraceId ?: "")
        return curTraceId
    }

    @JvmStatic
    fun generateTraceId(): String {
        var did = UgcDependencies.locator.get().store.getUserInfo().deviceId
        try {
            // A numeric device id is shortened to hex, e.g. "255" becomes "ff". A non-numeric one
            // throws and is kept as it is.
            val didLong = java.lang.Long.valueOf(did)
            did = java.lang.Long.toHexString(didLong)
        } catch (e: Exception) {
            // a non-numeric device id is used as it is
        }
        val id = generateTraceId(did)
        // The id is stored in prefs before it becomes the current one.
        TraceIdPrefs.traceIdRecord.setValue(id)
        curTraceId = id
        return id
    }

    /**
     * Gives did + 'T' + hex millis + 'T' + hex of a random value in [0, Int.MAX_VALUE).
     */
    private fun generateTraceId(did: String): String {
        val nowMills = System.currentTimeMillis()
        val result = StringBuilder().apply {
            append(did)
            append('T')
            append(java.lang.Long.toHexString(nowMills))
            append('T')
            append(Integer.toHexString(Random.nextInt(Int.MAX_VALUE)))
        }.toString()
        return result
    }
}

/*
 * Describes an analytics event reporting the outcome of view preloading, with its scope, counters,
 * strategy and inflate mode. Gson SerializedName annotations fix each JSON key.
 */
package com.ss.android.buzz.inflate

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

internal class PreloadViewResultEvent(

    @SerializedName("preload_scope")
    val preloadType: String,

    @SerializedName("preload_key_type")
    val prealodKeyType: String,

    @SerializedName("preload_count")
    val preloadCount: Int,

    @SerializedName("preload_failed_count")
    val preloadFailedCount: Int,

    @SerializedName("preload_strategy")
    val preloadStrategy: Int,

    @SerializedName("inflate_mode")
    val inflateMode: String,

    @SerializedName("hit_count")
    val hitCount: Int,

    @SerializedName("miss_count")
    val missCount: Int,

    extra: String? = null
) : V3Event() {

    // Always null; the constructor argument is not stored.
    @SerializedName("extra")
    val extraInfo: String? = null

    companion object {
    }


    /**
     * The tag is a constant, so every instance reports under the same event name whatever
     * preloadType holds.
     */
    override fun getTagName(): String = "rd_preload_view_result_event"

}

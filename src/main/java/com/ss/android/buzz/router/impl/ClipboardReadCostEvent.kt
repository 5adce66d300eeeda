package com.ss.android.buzz.router.impl

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

/**
 * ClipboardReadCost
 */
class ClipboardReadCostEvent(
    @SerializedName("error_msg")
    var msg: String? = "",
    duration: Long = 0L
) : V3Event() {

    /**
     * Milliseconds, passed in or assigned after creation; msg stays "" when nothing failed.
     */
    @SerializedName("duration")
    var duration: Long = duration

    override fun getTagName(): String = "rd_clipboard_read_cost"
}

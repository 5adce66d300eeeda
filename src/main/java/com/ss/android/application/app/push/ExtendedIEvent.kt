package com.ss.android.application.app.push

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.BaseEvent2

/**
 * Source statistics handed to a page as JSON (e.g. "ext_source_param"), or used as a page's
 * default statistics.
 */
open class ExtendedIEvent : BaseEvent2() {
    @SerializedName("Source")
    var mSource: String? = null
}

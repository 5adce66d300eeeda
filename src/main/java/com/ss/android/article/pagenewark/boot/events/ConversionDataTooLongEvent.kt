/*
 * V3 event tagged "rd_af_conversion_data_too_long" that carries a size, serialized as "size" and 0
 * by default.
 */
package com.ss.android.article.pagenewark.boot.events

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class ConversionDataTooLongEvent(@SerializedName("size") var size: Long = 0) : V3Event() {
    override fun getTagName(): String {
        return "rd_af_conversion_data_too_long"
    }
}

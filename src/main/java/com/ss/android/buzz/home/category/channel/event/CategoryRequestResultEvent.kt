/*
 * Analytics event for the outcome of the category list request. Gson serializes its fields under
 * the given names.
 */
package com.ss.android.buzz.home.category.channel.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class CategoryRequestResultEvent(
    @SerializedName("duration") val duration: Long? = 0L,
    @SerializedName("result") val result: String? = "",
    @SerializedName("category_list") val categoryList: String? = "",
    @SerializedName("extra") val extra: String? = "",
    @SerializedName("error_msg") val error: String? = "")
    : V3Event() {

    /**
     * Event name under which the report is sent.
     */
    override fun getTagName(): String {
       return "rd_article_category_request_result"
    }
}

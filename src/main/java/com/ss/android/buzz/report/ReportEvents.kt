/*
 * Defines V3 report events whose fields carry Gson @SerializedName JSON keys.
 */
package com.ss.android.buzz.report

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

object ReportEvents {

    /**
     * Reported under publish_time_empty_issue with the publish time, its type code and a message.
     */
    class PublishTimeEmptyEvent(@SerializedName("publish_time_type") val type: Int,
                                @SerializedName("publish_time") val publishTime: Long,
                                @SerializedName("publish_time_message") val message: String) : V3Event() {
        override fun getTagName() = "publish_time_empty_issue"
    }

    /**
     * Reported under rd_card_parse_error with the error type and message, plus the cell type and
     * list style of the card.
     */
    class CardParseErrorEvent(@SerializedName("card_parse_error_type") val errorType: Int,
                              @SerializedName("card_parse_error_message") val errorMessage: String,
                              @SerializedName("card_parse_cell_type") val cellType: Int,
                              @SerializedName("card_parse_list_style") val listStyle: Int) : V3Event() {
        override fun getTagName() = "rd_card_parse_error"
    }

}

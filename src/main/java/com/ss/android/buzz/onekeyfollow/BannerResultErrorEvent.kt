/*
 * Carries the details of a failed banner fetch as a V3Event, with a Gson name for each field and a
 * fixed tag name.
 */
package com.ss.android.buzz.onekeyfollow

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class BannerResultErrorEvent(
    @SerializedName("error_message") val errorMessage: String?,
    @SerializedName("exception_type") val exeptionType: String,
    @SerializedName("banner_type") val bannerType: Int
) : V3Event() {
    override fun getTagName() = "rd_banner_result_error_event"
}

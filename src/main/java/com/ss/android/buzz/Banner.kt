package com.ss.android.buzz

import com.google.gson.annotations.SerializedName

/**
 * One banner of a BannerResult: the image shown and the url opened on a tap.
 */
data class Banner(
    @SerializedName("banner_id") val banner_id: Long? = null,
    @SerializedName("banner_type") val banner_type: Int? = null,
    @SerializedName("banner_image") val banner_image: BzImage? = null,
    @SerializedName("banner_click_url") val banner_click_url: String? = null
)

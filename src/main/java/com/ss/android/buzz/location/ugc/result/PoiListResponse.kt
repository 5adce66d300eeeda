/*
 * Gson model for one page of points. points, has_more and page_token map to JSON keys, and
 * loadError holds a failure for the caller.
 */
package com.ss.android.buzz.location.ugc.result

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.PoiItem

class PoiListResponse(
    poiList: List<PoiItem>? = null,

    hasMore: Boolean = false,

    @SerializedName("page_token")
    var pageToken: String = "",

    loadError: Exception? = null
) {
    // Filled in by Gson; the constructor arguments are not stored
    @SerializedName("points")
    var poiList: List<PoiItem>? = null

    @SerializedName("has_more")
    var hasMore: Boolean = false

    @Transient
    var loadError: Exception? = null
}

/*
 * Holds one page of the subscribe list as parsed from JSON, along with an exception field.
 */
package com.ss.android.buzz.subscribelist.model

import com.google.gson.annotations.SerializedName

data class BuzzSubscribeListDataModel(
    @SerializedName("cursor")
    var cursor: Long? = 0,
    @SerializedName("has_more")
    var has_more: Boolean? = false,
    @SerializedName("data")
    var data: List<SubscribeUser>? = null,
    var exception: Exception? = null
)

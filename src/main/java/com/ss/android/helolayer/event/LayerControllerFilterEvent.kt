/*
 * Analytics event tagged rd_helo_layer_controller_filter. LayerReasonReporter builds it with the
 * view name, a readable filter reason and extra info that may be empty.
 */
package com.ss.android.helolayer.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class LayerControllerFilterEvent(
    @SerializedName("view_name")
    val viewName: String,
    @SerializedName("reason")
    val reason: String,
    @SerializedName("extra_info")
    val extraInfo: String
) : V3Event() {

    companion object {}

    override fun getTagName(): String {
        return "rd_helo_layer_controller_filter"
    }
}

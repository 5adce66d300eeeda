/*
 * Analytics event tagged rd_helo_layer_intercept_add. It carries a layer's name, its integer type
 * and a reason string, serialized as layer_name, layer_type and reason.
 */
package com.ss.android.helolayer.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class LayerInterceptAddEvent(
    @SerializedName("layer_name")
    val name: String,
    @SerializedName("layer_type")
    val type: Int,
    @SerializedName("reason")
    val reason: String
) : V3Event() {
    override fun getTagName(): String {
        return "rd_helo_layer_intercept_add"
    }
}

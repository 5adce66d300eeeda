/*
 * Analytics event tagged rd_helo_layer_view_show. It carries a layer's name, its integer type and
 * a code, serialized as layer_name, layer_type and layer_code.
 */
package com.ss.android.helolayer.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class LayerViewShowEvent(
    @SerializedName("layer_name")
    val name :String,
    @SerializedName("layer_type")
    val type :Int,
    @SerializedName("layer_code")
    val code :String
): V3Event(){
    override fun getTagName(): String {
        return "rd_helo_layer_view_show"
    }
}

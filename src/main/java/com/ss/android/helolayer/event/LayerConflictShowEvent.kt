/*
 * Analytics event tagged rd_helo_layer_show_with_conflict. It carries one layer name, serialized
 * under layer_name.
 */
package com.ss.android.helolayer.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class LayerConflictShowEvent(
    @SerializedName("layer_name")
    val name: String
) : V3Event() {
    override fun getTagName(): String {
        return "rd_helo_layer_show_with_conflict"
    }
}

/*
 * Analytics event tagged rd_helo_layer_user_consume_scene. It carries a layer name and a path,
 * serialized as layer_name and consume_path.
 */
package com.ss.android.helolayer.event

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

class LayerConsumeSceneEvent(
    @SerializedName("layer_name")
    val name: String,
    @SerializedName("consume_path")
    val path: String
) : V3Event() {
    override fun getTagName(): String {
        return "rd_helo_layer_user_consume_scene"
    }
}

/*
 * Gson model of a config response holding the layer list, the global settings and a count.
 */
package com.ss.android.helolayer.config.model

import com.google.gson.annotations.SerializedName

data class HeloLayerConfigResp(
    @field:SerializedName("items") var layers: List<HeloLayerBean>? = null,
    @field:SerializedName("global") var globalConfig: HeloLayerGlobalConfigBean? = null,
    @field:SerializedName("count") var count: Int? = null
)

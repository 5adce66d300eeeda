/*
 * Gson model pairing a layer's typed business config with free-form data, stored as JSON.
 */
package com.ss.android.helolayer.config.model

import com.google.gson.annotations.SerializedName

data class BusinessBean(
    @field:SerializedName("config") var businessConfig: BusinessConfigBean? = null,
    @field:SerializedName("data") var businessData: Any? = null
)

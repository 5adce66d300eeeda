/*
 * Room entity for one row of layer_config, also filled by Gson from snake_case JSON. layerId is
 * the primary key, so saving an existing id replaces the row. The two nested objects are stored as
 * JSON text.
 */
package com.ss.android.helolayer.config.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName

@Entity(tableName = "layer_config")
data class HeloLayerBean(
    @PrimaryKey @field:SerializedName("layer_id") var layerId: Int? = null,
    @field:SerializedName("layer_version") var layerVersion: Int? = null,
    @field:SerializedName("layer_type") var layerType: Int? = null,
    @field:SerializedName("show_version") var showVersion: Int? = null,
    @TypeConverters(ConfigConverter::class) @field:SerializedName("config") var layerConfig: HeloLayerViewConfigBean? = null,
    @TypeConverters(ConfigConverter::class) @field:SerializedName("business") var business: BusinessBean? = null
)

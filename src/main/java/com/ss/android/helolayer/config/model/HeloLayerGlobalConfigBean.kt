package com.ss.android.helolayer.config.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * 配置 Entity实体类
 */
@Entity(tableName = "global_config")
data class HeloLayerGlobalConfigBean(
    @PrimaryKey var globalConfig : String = "Global Config",
    @field:SerializedName("max_show_number") var maxShowNumber: Int? = null,
    @field:SerializedName("delay_show_interval") var delayShowInterval: Long? = null
)

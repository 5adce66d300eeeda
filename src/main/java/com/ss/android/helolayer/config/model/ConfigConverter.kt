/*
 * Turns the JSON text of the layerConfig and business columns back into objects for Room and for
 * the DAO reads. Null or empty text is not parsed; it yields default objects,
 * HeloLayerViewConfigBean(0, false, false) or an empty BusinessBean.
 */
package com.ss.android.helolayer.config.model

import androidx.room.TypeConverter
import com.ss.android.utils.GsonProvider

/**
 * 类型转换 <br></br>
 * Entity 实体类 string=》自定义类型
 */
class ConfigConverter {

    /**
     * 解析弹层配置
     */
    @TypeConverter
    fun parseLayerConfig(value: String?): HeloLayerViewConfigBean {
        if(!value.isNullOrEmpty()) {
            return GsonProvider.getGson().fromJson(value, HeloLayerViewConfigBean::class.java)
        }
        return HeloLayerViewConfigBean(0, false, false)
    }

    /**
     * 解析弹层业务配置
     */
    @TypeConverter
    fun parseBusinessConfig(value: String?): BusinessBean {
        if(!value.isNullOrEmpty()) {
            return GsonProvider.getGson().fromJson(value, BusinessBean::class.java)
        }
        return BusinessBean()
    }
}

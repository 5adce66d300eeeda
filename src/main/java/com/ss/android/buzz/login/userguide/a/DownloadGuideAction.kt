/*
 * Supplies the pre-download guide, choosing the first business config found among IDs 40, 61 and
 * 62 and recording which one matched in guideType. The title and description come from that
 * config's JSON data, and the show time is kept in LoginGuideModel.downloadShowTime.
 */
package com.ss.android.buzz.login.userguide.a

import com.ss.android.buzz.login.userguide.LoginGuideModel
import com.ss.android.helolayer.LayerConfigManager
import com.ss.android.helolayer.config.model.BusinessBean
import com.ss.android.helolayer.config.model.BusinessConfigBean
import com.ss.android.utils.toJsonObj

class DownloadGuideAction : GuideAction {
    /**
     * Declared before guideConfig so this initializer runs first and loadConfig's assignment is
     * not overwritten; if no config exists it stays 40.
     */
    override var guideType: Int = 40
    override val eventName: String = "before_download"
    private val guideConfig: BusinessBean? = loadConfig()

    private fun loadConfig(): BusinessBean? {
        val config = LayerConfigManager.findBusiness(40)
        if (config != null) {
            guideType = 40
            return config
        }
        val config2 = LayerConfigManager.findBusiness(61)
        if (config2 != null) {
            guideType = 61
            return config2
        }
        val config3 = LayerConfigManager.findBusiness(62)
        if (config3 != null) {
            guideType = 62
            return config3
        }
        return null
    }

    override val title: String? = guideConfig?.businessData?.let { it.toJsonObj().optString("title") }
    override val description: String? =
        guideConfig?.businessData?.let { it.toJsonObj().optString("description") }
    override val config: BusinessConfigBean? = guideConfig?.businessConfig
    /**
     * Read once at construction, so a save through this instance does not change this value.
     */
    override val lastShowTime: Long = LoginGuideModel.downloadShowTime.typedValue

    override fun saveLastShowTime(currentTimeMillis: Long) {
        LoginGuideModel.downloadShowTime.setValue(currentTimeMillis)
    }
}

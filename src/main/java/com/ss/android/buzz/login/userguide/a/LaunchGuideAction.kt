/*
 * Supplies the launch guide, preferring business config 49 and falling back to 63, with guideType
 * set to whichever matched. Because eventName is "launch", UserGuideHelper always uses the default
 * dialog style here. The show time is kept in LoginGuideModel.launchShowTime.
 */
package com.ss.android.buzz.login.userguide.a

import com.ss.android.buzz.login.userguide.LoginGuideModel
import com.ss.android.helolayer.LayerConfigManager
import com.ss.android.helolayer.config.model.BusinessBean
import com.ss.android.helolayer.config.model.BusinessConfigBean
import com.ss.android.utils.toJsonObj

class LaunchGuideAction : GuideAction {
    /**
     * Must stay declared before guideConfig, or this initializer would reset the value loadConfig
     * sets.
     */
    override var guideType: Int = 49
    override val eventName: String = "launch"
    private val guideConfig: BusinessBean? = loadConfig()

    private fun loadConfig(): BusinessBean? {
        val config = LayerConfigManager.findBusiness(49)
        if (config != null) {
            guideType = 49
            return config
        }
        val config2 = LayerConfigManager.findBusiness(63)
        if (config2 != null) {
            guideType = 63
            return config2
        }
        return null
    }

    override val title: String? = guideConfig?.businessData?.let { it.toJsonObj().optString("title") }
    override val description: String? =
        guideConfig?.businessData?.let { it.toJsonObj().optString("description") }
    override val config: BusinessConfigBean? = guideConfig?.businessConfig
    override val lastShowTime: Long = LoginGuideModel.launchShowTime.typedValue

    override fun saveLastShowTime(currentTimeMillis: Long) {
        LoginGuideModel.launchShowTime.setValue(currentTimeMillis)
    }
}

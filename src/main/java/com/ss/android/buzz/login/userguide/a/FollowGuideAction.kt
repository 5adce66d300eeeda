/*
 * Supplies the follow guide from business config 44 only, with no fallback. description is always
 * null, so the dialog subtitle is empty.
 */
package com.ss.android.buzz.login.userguide.a

import com.ss.android.buzz.login.userguide.LoginGuideModel
import com.ss.android.helolayer.LayerConfigManager
import com.ss.android.helolayer.config.model.BusinessBean
import com.ss.android.helolayer.config.model.BusinessConfigBean
import com.ss.android.utils.toJsonObj

class FollowGuideAction : GuideAction {
    private val guide: BusinessBean? = LayerConfigManager.findBusiness(44)
    override var guideType: Int = 44
    override val eventName: String = "follow"
    override val title: String? = guide?.businessData?.let { it.toJsonObj().optString("title") }
    override var description: String? = null
    override val config: BusinessConfigBean? = guide?.businessConfig
    override val lastShowTime: Long = LoginGuideModel.followShowTime.typedValue

    override fun saveLastShowTime(currentTimeMillis: Long) {
        LoginGuideModel.followShowTime.setValue(currentTimeMillis)
    }
}

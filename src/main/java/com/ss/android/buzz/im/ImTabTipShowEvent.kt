/*
 * Reporting event named im_tab_tip_show that carries one string, the tip type, serialized as
 * tip_type.
 */
package com.ss.android.buzz.im

import com.google.gson.annotations.SerializedName
import com.ss.android.framework.statistic.event.V3Event

/** 数据上报 */
class ImTabTipShowEvent(@SerializedName("tip_type") val tipType: String) : V3Event() {
    override fun getTagName(): String {
        return "im_tab_tip_show"
    }
}

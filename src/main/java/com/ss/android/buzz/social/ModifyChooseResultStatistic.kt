/*
 * Statistic event whose only customization is the tag name modify_choose_result.
 */
package com.ss.android.buzz.social

import com.ss.android.framework.statistic.event.V3Event

class ModifyChooseResultStatistic : V3Event() {
    override fun getTagName() = "modify_choose_result"
}

/*
 * Keeps a per-day share counter in the persisted wPlanState model and reports whether sharing app
 * links is enabled by config.
 */
package com.ss.android.application.social.impl2

import com.ss.android.application.article.share.ShareHelper
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.framework.migration.PropertySetter
import com.ss.android.utils.app.RelativeTimeFormatter

class BuzzShareHelper : ShareHelper {

    override fun recordShareTimes() {
        // The counter resets to 1 on the first share of a new day and otherwise increments. The
        // timestamp is updated on every call, so the next share is compared with this one.
        PropertySetter.modifyProperty(BuzzUgConfigModel.wPlanState) { model ->
            if (!RelativeTimeFormatter.isSameDay(
                            System.currentTimeMillis(), model.preShareTimesRecordTime
                    )
            ) {
                model.todayShareTimes = 1
            } else {
                model.todayShareTimes++
            }
            model.preShareTimesRecordTime = System.currentTimeMillis()
        }
    }

    override fun isShareAppLinkEnabled(): Boolean = BuzzModelConfig.enableShareAppLink.getValue()
}

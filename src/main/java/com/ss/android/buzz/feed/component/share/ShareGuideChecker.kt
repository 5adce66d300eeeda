/*
 * Decides whether the share guide may be shown, and allows at most one decision each time the
 * shared checking flag is set to true. Every call resets the flag to false. A call counts toward a
 * per-day tally that is kept in ShareGuideModelHolder's preference model. The guide is allowed
 * only once that tally passes a configured threshold, enough time has passed since the last
 * allowed showing, and a specific app package is installed.
 */
package com.ss.android.buzz.feed.component.share

import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.utils.app.AppUtils
import java.text.SimpleDateFormat
import java.util.Date

object ShareGuideChecker {
    /**
     * Must be set to true before calling shouldShowShareGuide, because the method returns false at
     * once otherwise.
     */
    var checking: Boolean = false

    @Synchronized
    fun shouldShowShareGuide(): Boolean {
        val now = System.currentTimeMillis()
        if (!checking) {
            checking = false
            return false
        }
        // Dates are compared as formatted strings, so the tally restarts on the first call of each
        // new calendar day.
        val currentDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
        val newCount: Int
        // With a threshold of 3, calls one to three on the same day give counts of 1, 2 and 3 and
        // fail; the fourth call gives 4 and passes this test.
        if (currentDate == ShareGuideModelHolder.model.shareGuideCurrentDate.typedValue) {
            newCount = ShareGuideModelHolder.model.everyDayNoShowCount.typedValue + 1
            ShareGuideModelHolder.setEveryDayNoShowCount(newCount)
        } else {
            ShareGuideModelHolder.setEveryDayNoShowCount(1)
            newCount = 1
            ShareGuideModelHolder.model.shareGuideCurrentDate.value = currentDate
        }
        // A stored time of 0 means the guide has never been allowed, so the interval check is
        // skipped.
        val result = newCount > BuzzModelConfig.heloEveryDayNoShowCount.value &&
                (ShareGuideModelHolder.lastDownloadTime == 0L || now - ShareGuideModelHolder.lastDownloadTime > BuzzModelConfig.heloDownloadShareGuideInterval.value) &&
                AppUtils.isAppInstalled(BaseApplication.getInstance(), "com.whatsapp")
        if (result) {
            // Stores the time of this allowed showing, which lastDownloadTime reads back on the
            // next check.
            ShareGuideModelHolder.model.lastDownloadShareTime.value = now
            checking = false
            return true
        }
        checking = false
        return false
    }
}

/*
 * Reports a click event for the chosen alert option, merging the optional extra string into the
 * event when it is present.
 */
package com.ss.android.buzz.ug.gp.view.dialog

import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.tracker.report

/**
 * 评价弹窗相关事件上报
 */
class AlertEventReporter() {
    fun reportChoice(choose: String, extra: String?) {
        BuzzStatEvents.FiveStarWindowClick(choose).apply {
            extra?.let { combineJsonObjectV3(it) }
        }.report()
    }
}

/*
 * Turns a page position's paraName into its event-v3 name: names beginning with an uppercase ASCII
 * letter are looked up in the share view name table, and all others are returned as they are.
 */
package com.ss.android.framework.statistic.event

import com.ss.android.detailaction.PagePosition
import com.ss.android.framework.statistic.ExceptionReporter
import java.util.regex.Pattern

fun PagePosition.getEventV3ParamName(): String {
    val m = Pattern.compile("[A-Z]").matcher(paraName)
    return if (m.lookingAt()) {
        StatisticEventUtils.getMapValue(StatEvents.RtShareToPlatformEvent.shareViewNames, paraName).let {
            if (it.isNullOrEmpty()) {
                // A missing or empty mapping is reported rather than thrown, and the caller gets
                // an empty string.
                ExceptionReporter.reportException(Exception(("unmap eventv1 to v3:").plus(paraName)))
            }
            it
        } ?: ""
    } else {
        paraName
    }
}

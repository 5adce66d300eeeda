/*
 * Sends analytics events that share one EventParams, each event built by a caller's lambda run
 * against it. Before building, logResult adds a load duration measured from construction, plus
 * result and error fields.
 */
package com.ss.android.application.social

import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.event.sendEvent
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams

class ShareStatistics(helper: EventParams = EventParams("ShareStatisticsHelper")) {
    val statisticHelper: EventParams = helper
    /**
     * Taken once, so load_duration counts from construction: created at 1000 ms and logged at 1750
     * ms gives 750.
     */
    val startTimeMillis: Long = System.currentTimeMillis()

    internal fun logEvent(eventBuilder: EventParams.() -> V3Event) {
        val event = eventBuilder.invoke(statisticHelper)
        event.sendEvent(BaseApplication.getInstance())
    }

    fun logResult(result: String, msg: String = "", eventBuilder: EventParams.() -> V3Event) {
        statisticHelper.putLong("load_duration", System.currentTimeMillis() - startTimeMillis)
        statisticHelper.putString("result", result, keepCase = false)
        statisticHelper.putString("err_msg", msg, keepCase = false)
        val event = eventBuilder.invoke(statisticHelper)
        event.sendEvent(BaseApplication.getInstance())
    }
}

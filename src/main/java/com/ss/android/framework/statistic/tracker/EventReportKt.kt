package com.ss.android.framework.statistic.tracker

import com.ss.android.framework.statistic.event.BaseEvent
import com.ss.android.framework.statistic.event.EventReporter

/** Reports the event through EventReporter, with the event module's context. */
fun BaseEvent.report() {
    EventReporter.report(this)
}

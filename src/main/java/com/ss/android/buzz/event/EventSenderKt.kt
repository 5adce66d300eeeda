/*
 * Reports a V3Event through EventReporter, using the application context unless a context is
 * passed. The free function delegates to the extension.
 */
package com.ss.android.buzz.event

import android.content.Context
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event

fun V3Event.sendEvent() {
    EventReporter.report(FrameworkGlobals.application, this)
}

fun V3Event.sendEvent(ctx: Context) {
    EventReporter.report(ctx, this)
}

/**
 * The same report, with the event as the argument.
 */
@JvmName("sendEventOf")
fun sendEvent(event: V3Event) {
    event.sendEvent()
}

/*
 * Shortcuts that report an event through EventReporter and stamp the current time onto a parameter
 * set.
 */
package com.ss.android.article.ugc.event

import android.content.Context
import android.os.SystemClock
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams

fun V3Event.send(context: Context) {
  EventReporter.report(context, this)
}

fun EventParams.markElapsedTime(param: String) {
  // elapsedRealtime counts from boot and is not changed by wall-clock adjustments, so two stamps
  // can be subtracted.
  putLong(param, SystemClock.elapsedRealtime())
}

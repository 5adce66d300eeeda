/*
 * Reports a stream-enter event on a task handed to TaskRunnable. It then rewrites the shared
 * params, so later events built from them see Enter By as Resume and with_tips as off.
 */
package com.ss.android.buzz.util

import android.content.Context
import com.ss.android.buzz.event.BuzzEvent
import com.ss.android.buzz.event.BuzzEventParams
import com.ss.android.framework.statistic.DetailActionRegistry.StateFlags
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.TaskRunnable

object EventReporter {

    fun sendEnterEvent(context: Context, eventParamHelper: EventParams) {
        TaskRunnable.executeTask(Runnable {
            val event = BuzzEvent.StreamEnterEvent()
            with(BuzzEventParams) { event.parseBuzzStreamEnterParam(eventParamHelper) }
            event.mEnterBy = eventParamHelper.getString("Enter By")
            com.ss.android.framework.statistic.event.EventReporter.report(context, event.toV3(eventParamHelper))

            // These writes come after the report, so this event still carries the caller's
            // original values.
            eventParamHelper.putString("Enter By", "Resume", true)
            eventParamHelper.putInt(
                "with_tips",
                StateFlags.OFF
            )
        })
    }
}

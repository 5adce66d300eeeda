/*
 * Sends follow-related milestone results through EventReporter, each tagged "success" or "fail"
 * from the success flag. reportFollowResult always reports a "follow" milestone and ignores state.
 * reportProfileFollowEvent turns a profile step number into a milestone name, but only when the
 * caller's tags list contains that state.
 */
package com.ss.android.buzz.profile

import android.content.Context
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter

class FollowEventStatsReporter : FollowEventReporter {
    override fun reportFollowResult(context: Context, state: Int, success: Boolean) {
        EventReporter.report(
            context,
            BuzzStatEvents.MilestonesResult("follow", if (success) "success" else "fail")
        )
    }

    override fun reportProfileFollowEvent(context: Context, state: Int, success: Boolean, tags: List<Int>?) {
        // Returns early when tags is null or lacks state; for example, state 2 with tags [1, 5]
        // reports nothing.
        tags?.takeIf { it.contains(state) } ?: return

        // Only states 1, 2 and 5 have milestone names; any other state reports nothing, even if it
        // appears in tags.
        when (state) {
            1 -> {
                EventReporter.report(
                    context,
                    BuzzStatEvents.MilestonesResult(
                        "add_your_name",
                        if (success) "success" else "fail"
                    )
                )
            }
            2 -> {
                EventReporter.report(
                    context,
                    BuzzStatEvents.MilestonesResult(
                        "add_profile",
                        if (success) "success" else "fail"
                    )
                )
            }
            5 -> {
                EventReporter.report(
                    context,
                    BuzzStatEvents.MilestonesResult(
                        "bio",
                        if (success) "success" else "fail"
                    )
                )
            }
        }
    }
}

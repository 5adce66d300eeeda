/*
 * Looks up the registered FollowEventReporter on each call and passes the profile follow event to
 * it unchanged.
 */
package com.ss.android.buzz.profile

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry

object FollowStatsReporter {
    fun reportProfileFollow(context: Context, state: Int, success: Boolean, tags: List<Int>?) {
        val reporter = ServiceRegistry.getFirst(FollowEventReporter::class.java)
        reporter.reportProfileFollowEvent(context, state, success, tags)
    }
}

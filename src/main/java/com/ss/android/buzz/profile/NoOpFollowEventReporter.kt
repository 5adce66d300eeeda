/*
 * A FollowEventReporter whose two methods ignore their arguments and report nothing.
 */
package com.ss.android.buzz.profile

import android.content.Context

class NoOpFollowEventReporter : FollowEventReporter {
    override fun reportFollowResult(context: Context, state: Int, success: Boolean) {
    }

    override fun reportProfileFollowEvent(context: Context, state: Int, success: Boolean, tags: List<Int>?) {

    }
}

package com.ss.android.buzz.profile

import android.content.Context

/**
 * Reports the outcome of follows made from milestone guides (the follow list, the profile steps).
 */
interface FollowEventReporter {
    fun reportFollowResult(context: Context, state: Int, success: Boolean)

    fun reportProfileFollowEvent(context: Context, state: Int, success: Boolean, tags: List<Int>?)
}

package com.ss.android.buzz.counter

import com.ss.android.buzz.BuzzModelValues

/**
 * Persistent launch counters.
 */
object LaunchCounter {
    /**
     * How many times a logged-in user entered the home page.
     */
    @JvmField
    val homeEnterCount = BuzzModelValues.IntValue("home_enter_count", 0)
}

package com.ss.android.buzz.counter

import com.ss.android.buzz.BuzzModelValues
import com.ss.android.helolayer.manager.LayerModels

/**
 * Persistent launch counters.
 */
object LaunchCounter {
    /**
     * How many times a logged-in user entered the home page.
     */
    @JvmField
    val homeEnterCount = BuzzModelValues.IntValue("home_enter_count", 0)

    /**
     * How many times the app was launched: the layer models' launch count.
     */
    fun count(): Int = LayerModels.getLaunchCount()
}

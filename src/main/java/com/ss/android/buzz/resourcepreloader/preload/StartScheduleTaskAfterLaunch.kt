/*
 * Waits the configured number of minutes after launch and then runs the preload loop, or skips it
 * when that number is not positive.
 */
package com.ss.android.buzz.resourcepreloader.preload

import com.ss.android.buzz.resourcepreloader.ResourcePreloadUtils
import kotlinx.coroutines.delay

suspend fun startScheduleTaskAfterLaunch() {
    val delayTime =
        ResourcePreloadUtils.minutesToMillis(PreloadChannelScheduler.config.startScheduleTaskAfterLaunch)
    if (delayTime <= 0) return
    delay(delayTime)
    PreloadChannelScheduler.runDelayedPreload()
}

/*
 * Tracks recent image load times in a ten-sample window and sets the volatile enabled flag from
 * them. Failures always feed in their summed attempt durations. Successes feed theirs only when
 * loaded from the network, larger than 10000 bytes and without a resumeTime of 0. recordLoadTime
 * is synchronized, so the window and threshold are changed by one thread at a time.
 */
package com.ss.android.framework.image.statictics

import com.ss.android.framework.imageloader.base.statistics.FailStatistics
import com.ss.android.framework.imageloader.base.statistics.LoadFrom
import com.ss.android.framework.imageloader.base.statistics.StatisticsListener
import com.ss.android.framework.imageloader.base.statistics.SuccessStatistics
import java.util.LinkedList

object LoadSpeedMonitor : StatisticsListener {
    @Volatile
    var enabled = false
    var threshold = 800
    private val sWindow = SlidingWindow(10)

    override fun onFailure(failInfo: FailStatistics) {
        val loadTime = failInfo.dataFailInfos.filterNotNull().map { it.duration }.sum()
        recordLoadTime(loadTime, "load_failed")
    }

    override fun onSuccess(successInfo: SuccessStatistics) {
        if (successInfo.loadFrom != LoadFrom.NETWORK) {
            return
        }

        val viewContext = successInfo.resourceSuccessInfo.viewContext
        val resumeTime = viewContext?.resumeTime
        val loadType = if (resumeTime == null) {
            "preload"
        } else if (resumeTime == 0L) {
            "error_case"
        } else {
            "on_bind"
        }

        if (loadType != "error_case" &&
                successInfo.resourceSuccessInfo.responseSize > 10000L) {
            // Both failed and successful attempt durations count toward the recorded time.
            var loadTime = successInfo.dataFailInfos.filterNotNull().map { it.duration }.sum()
            loadTime += successInfo.dataSuccessInfos.filterNotNull().map { it.duration }.sum()
            recordLoadTime(loadTime, loadType)
        }
    }

    // Enabled only while the window is full and its average load time stays within the threshold
    @Synchronized
    fun recordLoadTime(loadTime: Long, loadType: Any) {
        // Zero or negative sums, such as an empty failure list, leave the window and the flag
        // unchanged.
        if (loadTime <= 0) {
            return
        }

        // A non-positive threshold is reset to 800 before it is used.
        if (threshold <= 0) {
            threshold = 800
        }
        // A slow preload or failure resets everything. With threshold 800, a 1700 ms preload
        // clears the window and disables the flag, while a 1700 ms on_bind load is simply added.
        if (loadTime > 2 * threshold && (loadType == "preload" || loadType == "load_failed")) {
            sWindow.samples.clear()
            enabled = false
        } else {
            sWindow.samples.add(loadTime)
            // Drops the oldest samples so at most capacity remain.
            while (sWindow.samples.isNotEmpty() && sWindow.samples.size > sWindow.capacity) {
                sWindow.samples.removeAt(0)
            }

            enabled = if (sWindow.samples.size < sWindow.capacity) {
                false
            } else {
                // Comparing the sum with threshold times capacity avoids a division. Ten samples
                // summing to 8000 with threshold 800 enable the flag, and a sum of 8001 disables
                // it.
                sWindow.samples.sum() <= threshold * sWindow.capacity
            }
        }
    }

    private class SlidingWindow(val capacity: Int = 10) {
        val samples: LinkedList<Long> = LinkedList()
    }
}

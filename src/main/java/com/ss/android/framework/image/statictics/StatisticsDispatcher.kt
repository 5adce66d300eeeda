/*
 * Forwards success and failure statistics to the ImageStatisticsReporter singleton. It drops them
 * silently until getInstance has created it, and never creates the instance itself.
 */
package com.ss.android.framework.image.statictics

import com.ss.android.framework.imageloader.base.statistics.FailStatistics
import com.ss.android.framework.imageloader.base.statistics.StatisticsListener
import com.ss.android.framework.imageloader.base.statistics.SuccessStatistics

class StatisticsDispatcher : StatisticsListener {
    override fun onFailure(failInfo: FailStatistics) {
        ImageStatisticsReporter.instance?.onFailure(failInfo)
    }

    override fun onSuccess(successInfo: SuccessStatistics) {
        ImageStatisticsReporter.instance?.onSuccess(successInfo)
    }

}

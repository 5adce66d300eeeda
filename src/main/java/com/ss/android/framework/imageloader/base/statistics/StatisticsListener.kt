package com.ss.android.framework.imageloader.base.statistics

/** Receives the statistics record of each finished image request. */
interface StatisticsListener {
    fun onFailure(failInfo: FailStatistics)

    fun onSuccess(successInfo: SuccessStatistics)
}

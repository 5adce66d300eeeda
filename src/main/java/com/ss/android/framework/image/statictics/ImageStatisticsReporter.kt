/*
 * Turns image-loader success and failure statistics into sampled picture_load events. Each
 * callback first runs PictureStatisticsReporter.isEnabled, which draws a new random number on
 * every call. It then works out the time since the view's resumeTime and sums the durations of all
 * data attempts. Totals outside 0 to 300000 ms are dropped, and the remaining figures go to
 * PictureStatisticsReporter. getInstance stores the application context in
 * PictureStatisticsReporter.mContext, which the report calls read.
 */
package com.ss.android.framework.image.statictics

import android.content.Context
import com.ss.android.framework.imageloader.base.statistics.FailStatistics
import com.ss.android.framework.imageloader.base.statistics.StatisticsListener
import com.ss.android.framework.imageloader.base.statistics.SuccessStatistics

class ImageStatisticsReporter(private val context: Context):StatisticsListener {
    override fun onFailure(failInfo: FailStatistics) {
        if (!PictureStatisticsReporter.isEnabled()) {
            return
        }
        val viewContext = failInfo.resourceFailInfo.viewContext
        // With no view context the elapsed time is 0. For example, a resumeTime of 1000 and a
        // current time of 1500 give 500.
        val loadFailLeftTime = if (viewContext != null) System.currentTimeMillis() - viewContext.resumeTime else 0L
        // An empty or all-null attempt list sums to 0, which still passes the range check.
        val totalCost = failInfo.dataFailInfos.filterNotNull().map { it.duration }.sum()
        if (!isWithinRange(totalCost)) {
            return
        }
        // Extras come only from the first attempt; a null first entry gives null.
        val extra = failInfo.dataFailInfos.firstOrNull()?.extraMap
        // The elapsed time goes in as totalDuration and the summed cost as loadDuration; the
        // picture size is 0 and the load source is empty.
        PictureStatisticsReporter.reportFailure(loadFailLeftTime,totalCost,0L,
            "",failInfo.resourceFailInfo.throwable
            ,failInfo.requestContext.isThumbnail
            ,failInfo.requestContext.extraLogs,extra,failInfo.resourceFailInfo.model)
    }

    override fun onSuccess(successInfo: SuccessStatistics) {
        if (!PictureStatisticsReporter.isEnabled()) {
            return
        }
        var viewContext = successInfo.resourceSuccessInfo.viewContext
        val resumeTime = viewContext?.resumeTime
        // -1 marks a load with no view context. A resumeTime of 0 passes through as 0, and any
        // other value gives the elapsed time since resume.
        val loadLeftTime = when (resumeTime) {
            null -> {  // preload
                -1L
            }
            0L -> {  // error_case
                0L
            }
            else -> {  // on_bind
                System.currentTimeMillis() - resumeTime
            }
        }
        val responseSize = successInfo.resourceSuccessInfo.responseSize
        var totalCost = successInfo.dataFailInfos.filterNotNull().map { it.duration }.sum()
        // Failed and successful attempts both count, so a 200 ms failure followed by a 300 ms
        // success gives 500.
        totalCost += successInfo.dataSuccessInfos.filterNotNull().map { it.duration }.sum()
        val extra = successInfo.dataSuccessInfos.firstOrNull()?.extraMap
        if (!isWithinRange(totalCost)) {
            return
        }
        val loadFrom = successInfo.loadFrom.value
        PictureStatisticsReporter.reportSuccess(loadLeftTime,totalCost,
            responseSize,loadFrom,successInfo.requestContext.isThumbnail,
            successInfo.requestContext.extraLogs,extra,successInfo.resourceSuccessInfo.model)
    }

    private fun isWithinRange(totalCost: Long): Boolean {
        // The bounds are inclusive: 300000 passes, while 300001 and negative sums are dropped.
        return totalCost in 0L..300000L
    }
    companion object{
        @Volatile
        var instance:ImageStatisticsReporter? = null
        /**
         * Double-checked locking on the volatile instance means only the first call builds the
         * reporter and stores a context. Later calls ignore their context argument.
         */
        fun getInstance(context: Context):ImageStatisticsReporter{
            if(instance == null){
                synchronized(NetworkStatisticsReporter::class.java){
                    if(instance == null){
                        PictureStatisticsReporter.mContext = context.applicationContext
                        instance = ImageStatisticsReporter(context)
                    }
                }
            }
            return instance!!
        }
    }

}

/*
 * Wraps the arguments for one finished download into a DownloadResultEvent and passes it to
 * EventReporter, so callers need not build the event themselves. The arguments go through in the
 * same order the event's constructor takes them.
 */
package com.ss.android.application.article.video

import com.ss.android.framework.statistic.event.EventReporter

object DownloadEventReporter {
    fun reportDownloadResult(
        mediaKey: String,
        isSuccess: Boolean,
        message: String,
        curTryTimes: Int,
        costTime: Long,
        downloadProcess: Float,
        downloadId: Int,
        downloadUrl: String,
        overtimeSecond:String
    ) {
        EventReporter.report(
            DownloadResultEvent(
                mediaKey,
                isSuccess,
                message,
                curTryTimes,
                costTime,
                downloadProcess,
                downloadId,
                downloadUrl,
                overtimeSecond
            )
        )
    }
}

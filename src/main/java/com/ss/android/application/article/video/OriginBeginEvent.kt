/*
 * Event for the origin-begin step of a download; like the start event, it always sends "true" as
 * its success text.
 */
package com.ss.android.application.article.video

class OriginBeginEvent(
    mediaKey: String,
    isSuccess: Boolean,
    message: String,
    curTryTimes: Int,
    costTime: Long,
    downloadProcess: Float
) : DownloadEvent(
    mediaKey,
    true.toString(),
    message,
    curTryTimes,
    costTime,
    downloadProcess
) {
    override fun getTagName() = "rd_newdown_origin_begin"
}

/*
 * Data-check download event: isSuccess goes to DownloadEvent as the text "true" or "false", under
 * the tag rd_newdown_data_check.
 */
package com.ss.android.application.article.video

class DataCheckEvent(
    mediaKey: String,
    isSuccess: Boolean,
    message: String,
    curTryTimes: Int,
    costTime: Long,
    downloadProcess: Float
) : DownloadEvent(
    mediaKey,
    isSuccess.toString(),
    message,
    curTryTimes,
    costTime,
    downloadProcess
) {
    override fun getTagName() = "rd_newdown_data_check"
}

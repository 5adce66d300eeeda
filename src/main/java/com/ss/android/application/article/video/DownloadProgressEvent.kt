/*
 * Download progress event; the success text sent to DownloadEvent is always "true", ignoring
 * isSuccess.
 */
package com.ss.android.application.article.video

import com.google.gson.annotations.SerializedName

class DownloadProgressEvent(
    mediaKey: String,
    isSuccess: Boolean,
    progress: Int,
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
    @SerializedName("progress")
    var progress: Int? = -1

    override fun getTagName() = "rd_newdown_download_progress"

    /**
     * Overwrites the -1 default with the progress passed to the constructor.
     */
    init {
        this.progress = progress
    }
}

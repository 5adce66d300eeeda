/*
 * Final-result event for a download. On top of DownloadEvent's fields it carries the download id,
 * url and timeout, which Gson maps to download_id, download_url and overtime_second.
 */
package com.ss.android.application.article.video

import com.google.gson.annotations.SerializedName

class DownloadResultEvent(
    mediaKey: String,
    isSuccess: Boolean,
    message: String,
    curTryTimes: Int,
    costTime: Long,
    downloadProcess: Float,
    downloadId: Int,
    downloadUrl: String,
    overtimeSecond:String
) : DownloadEvent(
    mediaKey,
    isSuccess.toString(),
    message,
    curTryTimes,
    costTime,
    downloadProcess
) {
    @SerializedName("download_id")
    var downloadID: Int? = -1

    @SerializedName("download_url")
    var downloadUrl: String = "empty"

    @SerializedName("overtime_second")
    var overtimeSecond : String = "-1"

    override fun getTagName() = "rd_newdown_download_result"

    /**
     * Each default (-1, "empty", "-1") is replaced here by the constructor argument.
     */
    init {
        this.downloadID = downloadId
        this.downloadUrl = downloadUrl
        this.overtimeSecond = overtimeSecond
    }
}

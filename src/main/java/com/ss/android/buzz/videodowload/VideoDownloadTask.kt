/*
 * Tracks one media download for an activity. It receives the pipeline's callbacks (start,
 * pre-check, data check, progress, cancel or finish), records each state change in a text log,
 * forwards callbacks to the main reporter and any sub-task reporters, and emits timing events.
 * Every state assignment appends a line to allCodeLog and hands the task to the controller through
 * startTask. A main-thread handler acts as a stall watchdog: reportPause arms it, each progress
 * callback disarms it, and if it fires the download is cancelled and retried once before the task
 * gives up. Failed checks go through reportCancel, which reports the result and then either stops
 * the task or asks the controller to restart it.
 */
package com.ss.android.buzz.videodowload

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.ss.android.application.article.video.DataCheckEvent
import com.ss.android.application.article.video.DownloadEventReporter
import com.ss.android.application.article.video.DownloadProgressEvent
import com.ss.android.application.article.video.DownloadStartEvent
import com.ss.android.application.article.video.OriginBeginEvent
import com.ss.android.application.article.video.PreCheckEvent
import com.ss.android.application.article.video.api.VideoDownloadTask
import com.ss.android.application.article.video.api.ErrorMsg
import com.ss.android.application.article.video.api.VideoEventReporter
import com.ss.android.application.article.video.api.VideoTaskController
import com.ss.android.application.social.CacheDirs
import com.ss.android.bean.MediaInfo
import com.ss.android.bean.TaskState
import com.ss.android.buzz.event.BuzzEventParams
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.socialbase.downloader.downloader.Downloader
import java.io.File

class VideoDownloadTaskImpl(
    private val mediaData: MediaInfo,
    private val downloadListener: VideoEventReporter,
    private val downloadMngNerve: VideoTaskController,
    private val activity: Activity,
    private val eventHelper: EventParams
) : VideoDownloadTask {

    /**
     * Incremented by the watchdog and by each failed check or cancel. A failed pre-check or data
     * check counts twice, because reportCancel increments it again.
     */
    private var failureCount = 0

    /**
     * Set only when the watchdog gives up. After that, reportProgress and reportCancel return
     * immediately.
     */
    private var cancelled = false

    /**
     * The progress value that must be exceeded to emit a DownloadProgressEvent. reportPause resets
     * it to 0, and each report raises it by 50.
     */
    private var progressThreshold = 0

    /**
     * The log line reads the current progress, failureCount and errorCode, so callers assign those
     * first when they should appear in it. An example line is "<state value>,1200ms,40%,0,-1".
     * Each assignment also calls downloadMngNerve.startTask(this).
     */
    private var state: TaskState = TaskState.UNKNOW
        set(value) {
            field = value
            val code = StringBuilder(20).apply {
                append(value.value)
                append(',')
                append("${System.currentTimeMillis() - startTime}ms")
                append(',')
                append("${progress}%")
                append(',')
                append(failureCount)
                append(',')
                append(errorCode)
            }.toString()
            allCodeLog.add(code)
            downloadMngNerve.startTask(this)
        }

    private var progress = 0

    private var startTime = System.currentTimeMillis()
    /**
     * Stays -1 until a check or cancel callback supplies a code.
     */
    private var errorCode: Short = -1
    /**
     * Holds the last stage name, or the message passed to the last check or cancel callback.
     */
    private var stage = "Error"
    /**
     * Starts at -1 until setDownloadId is called. The watchdog cancels this id.
     */
    private var downloadId = -1

    private var paused = false

    override fun getBean(): MediaInfo {
        return mediaData
    }

    override fun getState(): TaskState {
        return state
    }

    override fun getFailureCount(): Int {
        return failureCount
    }

    override fun setFailureCount(failureCount: Int) {
        this.failureCount = failureCount
    }

    override fun isPaused(): Boolean {
        return paused
    }

    override fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    override fun setDownloadId(downloadId: Int) {
        this.downloadId = downloadId
    }

    override fun getStartTime(): Long {
        return startTime
    }

    override fun getProgress(): Int {
        return progress
    }

    override fun getStage(): String {
        return stage
    }

    override fun getDownloadId(): Int {
        return downloadId
    }

    /**
     * Joins the state log lines with newlines, oldest first. Returns an empty string when no state
     * has been set.
     */
    override fun getCodeLog(): String {
        val logString = StringBuilder()
        allCodeLog.forEachIndexed { index, s ->
            if (index > 0) {
                logString.append("\n")
            }
            logString.append(s)
        }
        return logString.toString()
    }

    /**
     * Extra reporters returned by getSubTasks. They receive only progress and cancel callbacks.
     */
    private val additionListener: ArrayList<VideoEventReporter> by lazy { arrayListOf<VideoEventReporter>() }

    override fun getSubTasks(): ArrayList<VideoEventReporter> = additionListener

    /**
     * Maps the media position to the position tag of download events. Positions not listed fall
     * back to "channel".
     */
    private fun positionToTag(position: VideoCoreModel.Position) = when (position) {
        VideoCoreModel.Position.WhatsAppShare -> "share_window"
        VideoCoreModel.Position.BuzzCoverDownload -> "channel_left_corner"
        VideoCoreModel.Position.TopbuzzDownload -> "channel"
        VideoCoreModel.Position.BuzzFeedActionBar -> "channel"
        VideoCoreModel.Position.BuzzDetailActionBar -> "detail"
        else -> "channel"
    }

    val allCodeLog: ArrayList<String> by lazy { arrayListOf<String>() }

    // Fires when no progress arrived in time: cancel the download, retry once, then give up
    private var handler: Handler? = Handler(Looper.getMainLooper(), object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            Downloader.getInstance(activity).cancel(downloadId)
            // failureCount counts every kind of failure, so an earlier failed check also uses up
            // the single retry.
            failureCount++
            if (failureCount <= 1) {
                downloadMngNerve.startTaskFromActivity(this@VideoDownloadTaskImpl, activity)
            } else {
                // reportCancel runs before cancelled is set, so its early return does not skip
                // this call. Afterwards, further progress and cancel callbacks are ignored.
                reportCancel(mediaData.mediaKey, false, ErrorMsg.TASK_HAS_BEEN_AUTO_CANCEL.name, ErrorMsg.TASK_HAS_BEEN_AUTO_CANCEL.value)
                cancelled = true
            }
            return false
        }
    })

    /**
     * Marks the download as started and arms the watchdog. Any pending timeout is removed first,
     * and a new one fires after retryTimeoutMs unless reportProgress arrives before then.
     */
    override fun reportPause(mediaKey: String, msg: String) {
        state = TaskState.DOWNLOAD_START
        stage = "DownloadStart"
        downloadListener.reportPause(mediaKey, msg)
        val duration = System.currentTimeMillis() - startTime
        // Events carry elapsed ms and elapsed divided by mediaIndex. The division is in floats, so
        // a mediaIndex of 0 gives Infinity or NaN rather than throwing.
        EventReporter.report(DownloadStartEvent(mediaKey, true, msg, failureCount, duration, duration / mediaData.mediaIndex.toFloat()))

        progressThreshold = 0

        handler?.removeCallbacksAndMessages(null)
        handler?.sendEmptyMessageDelayed(0, retryTimeoutMs)
    }

    /**
     * Fills network and download_position into eventHelper before reporting DownloadEvent with it.
     */
    override fun reportStart(mediaKey: String, msg: String) {
        state = TaskState.ORIGIN_BEGIN
        stage = "OriginBegin"
        downloadListener.reportStart(mediaKey, msg)
        val duration = System.currentTimeMillis() - startTime
        EventReporter.report(OriginBeginEvent(mediaKey, true, msg, failureCount, duration, duration / mediaData.mediaIndex.toFloat()))

        eventHelper.putString("network", NetworkUtils.getNetworkTypeName(activity), false)
        eventHelper.putString("download_position", positionToTag(mediaData.mediaPosition), false)

        EventReporter.report(
                activity,
            BuzzStatEvents.DownloadEvent(eventHelper)
        )
    }

    /**
     * Drops updates once the watchdog has given up. Otherwise it disarms the watchdog without
     * re-arming it and forwards the update to the main and sub-task reporters.
     */
    override fun reportProgress(mediaKey: String, progress: Int, msg: String) {
        if (cancelled) return

        handler?.removeCallbacksAndMessages(null)

        // State is assigned before this.progress, so the logged percentage is the previous
        // update's value.
        state = TaskState.DOWNLOAD_PROGRESS
        this.progress = progress
        stage = "DownloadProgress"
        downloadListener.reportProgress(mediaKey, progress, msg)
        additionListener.forEach {
            it.reportProgress(mediaKey, progress, msg)
        }

        // For example, progress 10 passes 0, is reported and moves the threshold to 50. Then 51 is
        // reported and moves it to 100, and 100 no longer passes.
        if (progress > progressThreshold) {
            val duration = System.currentTimeMillis() - startTime
            EventReporter.report(DownloadProgressEvent(mediaKey, true, progress, msg, failureCount, duration, duration / mediaData.mediaIndex.toFloat()))
            progressThreshold += 50
        }
    }

    /**
     * Speed is bytes per second from file size and duration. For example, 3,000,000 bytes in 1500
     * ms gives 2,000,000. A zero duration gives 0 instead of dividing, and a missing file has
     * length 0.
     */
    private fun reportDownloadEvent(
        e: EventParams,
        finalDuration: Long,
        isSuccess: Boolean,
        file: File
    ) {
        val event = BuzzStatEvents.RtDownloadResult(e)
        val params: MutableMap<String, Any> = mutableMapOf()
        BuzzEventParams.putDetailTypeParams(e, params)
        with(params) {
            put("result", if (isSuccess) "success" else "fail")
            put("duration", finalDuration)
            put("position", positionToTag(mediaData.mediaPosition))
            put("network", e.getString("network", ""))
            put("size", file.length())
            put("speed", if (finalDuration != 0L) file.length() * 1000 / finalDuration else 0L)
        }
        event.combineMapV3(params)
        EventReporter.report(event)
    }

    /**
     * Handles the data-check result. Success only updates state and reports. Failure counts one
     * failure and then ends through reportCancel as a failed download.
     */
    override fun reportFailure(
        mediaKey: String,
        isSuccess: Boolean,
        msg: String,
        errorCode: Short
    ) {
        this.errorCode = errorCode
        stage = msg

        if (isSuccess) {
            state = TaskState.DATACHECK_SUCCESS
        } else {
            failureCount++
            state = TaskState.DATACHECK_FAIL
        }

        downloadListener.reportFailure(mediaKey, isSuccess, msg, errorCode)
        val duration = System.currentTimeMillis() - startTime
        EventReporter.report(DataCheckEvent(mediaKey, isSuccess, msg, failureCount, duration, duration / mediaData.mediaIndex.toFloat()))
        if (!isSuccess) {
            reportCancel(mediaKey, isSuccess, msg, errorCode)
        }
    }

    /**
     * Final step of a download attempt, ignored once the watchdog has given up. It clears the
     * watchdog, records the code and notifies all reporters. It then asks the media scanner to
     * index the cached file, reports the result, and finally stops the task on success or has the
     * controller start it again on failure.
     */
    override fun reportCancel(
        mediaKey: String,
        isSuccess: Boolean,
        msg: String,
        errorCode: Short
    ) {
        if (cancelled) return

        handler?.removeCallbacksAndMessages(null)

        this.errorCode = errorCode
        stage = msg

        if (isSuccess) {
            state = TaskState.DOWNLOAD_SUCCESS
        } else {
            failureCount++
            state = TaskState.DOWNLOAD_FAIL
        }

        downloadListener.reportCancel(mediaKey, isSuccess, msg, errorCode)
        additionListener.forEach {
            it.reportCancel(mediaKey, isSuccess, msg, errorCode)
        }

        // The file is the cache-dir entry named by mediaKey itself, with no extension added.
        val file = File(CacheDirs.getCacheDir(activity, true), mediaKey).also {
            //进行媒体库扫描
            activity.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(it)))
        }
        val duration = System.currentTimeMillis() - startTime
        // Reports the first media URL, or null when there is no URL list, along with the timeout
        // in force before any increase below.
        DownloadEventReporter.reportDownloadResult(mediaKey, isSuccess, msg, failureCount, duration, duration / mediaData.mediaIndex.toFloat(), downloadId, mediaData.allMediaUrl?.get(0), retryTimeoutMs.toString())
        // Auto-cancels lengthen the shared timeout by 10 s for every later arming in any task. For
        // example, 30000 becomes 40000 ms after one auto-cancel.
        if (errorCode == ErrorMsg.SHARE_WINDOW_HAS_BEEN_AUTO_CANCEL.value || errorCode == ErrorMsg.TASK_HAS_BEEN_AUTO_CANCEL.value) {
            retryTimeoutMs += 10000L
        }
        if (isSuccess) {
            downloadMngNerve.stopTask(this)
        } else {
            downloadMngNerve.startTaskFromActivity(this, activity)
        }

        // 上报下载结束事件
        eventHelper.putString("network", NetworkUtils.getNetworkTypeName(activity), false)
        // Sent after the controller call, with the network type refreshed at finish time.
        reportDownloadEvent(eventHelper, duration, isSuccess, file)
    }

    /**
     * Handles the pre-check result. Failure counts a failure and ends through reportCancel. A
     * success with VIDEO_HAS_BEEN_DOWNLOAD stops the task, and other successes leave it running.
     */
    override fun reportSuccess(mediaKey: String, isSuccess: Boolean, msg: String, errorCode: Short) {
        this.errorCode = errorCode
        stage = msg

        if (isSuccess) {
            state = TaskState.PRECHECK_SUCCESS
        } else {
            failureCount++
            state = TaskState.PRECHECK_FAIL
        }

        downloadListener.reportSuccess(mediaKey, isSuccess, msg, errorCode)
        val duration = System.currentTimeMillis() - startTime
        EventReporter.report(PreCheckEvent(mediaKey, isSuccess, msg, failureCount, duration, duration / mediaData.mediaIndex.toFloat()))

        if (!isSuccess) {
            reportCancel(mediaKey, isSuccess, msg, errorCode)
        } else {
            if (errorCode == ErrorMsg.VIDEO_HAS_BEEN_DOWNLOAD.value) {
                downloadMngNerve.stopTask(this)
            }
        }
    }

    companion object {
        /**
         * Shared by all tasks and never reset here. It starts at 30 s and grows by 10 s on each
         * auto-cancel.
         */
        var retryTimeoutMs = 30000L
    }
}

/*
 * Keeps one shared, in-memory list of media download tasks and hands them to a lazily built
 * VideoDownloader, while one optional VideoTaskListener hears of tasks added or removed.
 * submitTask is the entry point: for an unseen mediaKey it creates a task and then dispatches
 * every task in UNKNOW state, and for a known key shown at another position it attaches the new
 * reporter to the existing task. startTaskFromActivity, stopTask and submitUrlTask later dispatch,
 * drop or cancel tasks by identity. The synchronized methods all share this object's lock.
 */
package com.ss.android.buzz.mediadownloader

import android.app.Activity
import com.ss.android.application.article.video.api.VideoDownloadTask
import com.ss.android.application.article.video.api.VideoEventReporter
import com.ss.android.application.article.video.api.VideoTaskController
import com.ss.android.application.article.video.api.VideoTaskListener
import com.ss.android.application.article.video.api.VideoTaskRepository
import com.ss.android.bean.MediaInfo
import com.ss.android.bean.TaskState
import com.ss.android.buzz.videodowload.VideoDownloadTaskImpl
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.socialbase.downloader.downloader.Downloader

object MediaDownloadManager : VideoTaskController, VideoTaskRepository {

    /**
     * Built on first access with this manager passed in, so the worker exists only once a task is
     * dispatched.
     */
    private val workerLazy: Lazy<VideoDownloader> = lazy {
        VideoDownloader(this)
    }

    private val taskListLazy: Lazy<ArrayList<VideoDownloadTask>> = lazy {
        ArrayList<VideoDownloadTask>()
    }

    /**
     * Holds a single listener; adding another replaces it rather than keeping both.
     */
    private var listener: VideoTaskListener? = null

    override fun addTaskListener(listener: VideoTaskListener) {
        this.listener = listener
    }

    override fun removeTaskListener(listener: VideoTaskListener) {
        // Identity check, so removing a listener that was already replaced leaves the current one
        // in place.
        if (this.listener === listener) {
            this.listener = null
        }
    }

    override fun startTask(taskPakage: VideoDownloadTask) {
        // Only notifies; the task is not put into the list here.
        listener?.onTaskAdded(taskPakage)
    }

    override fun findTask(mediaKey: String): VideoDownloadTask? {
        // With duplicate keys the first task in list order wins; null when none match.
        return getAllTasks().firstOrNull { it.getBean().mediaKey == mediaKey }
    }

    override fun stopTask(taskPakage: VideoDownloadTask) {
        // Removal happens before notifying, so the listener sees the list without the task.
        getAllTasks().remove(taskPakage)
        listener?.onTaskRemoved(taskPakage)
    }

    private fun resumeUnknownTasks(activity: Activity) {
        val unknowTaskList: List<VideoDownloadTask> = getAllTasks().filter { it.getState() == TaskState.UNKNOW }
        for (task in unknowTaskList) {
            dispatchTaskToWorker(task, activity)
        }
    }

    @Synchronized
    private fun dispatchTaskToWorker(task: VideoDownloadTask, activity: Activity) = workerLazy.value.startDownload(task, activity)

    /**
     * Returns the live list, not a copy, so callers' add and remove calls change the manager's
     * state directly.
     */
    override fun getAllTasks(): ArrayList<VideoDownloadTask> = taskListLazy.value

    override fun startTaskFromActivity(taskPakage: VideoDownloadTask, activity: Activity) {
        // A count of 0 or 1 dispatches; 2 or more drops the task and cancels its download.
        if (taskPakage.getFailureCount() <= 1) {
            dispatchTaskToWorker(taskPakage, activity)
        } else {
            getAllTasks().remove(taskPakage)
            Downloader.getInstance(activity).cancel(taskPakage.getDownloadId())
        }
    }

    @Synchronized
    override fun submitTask(mediaData: MediaInfo, downloadListener: VideoEventReporter, activity: Activity, eventHelper: EventParams) {
        val task: VideoDownloadTask? = getAllTasks().filter {
            it.getBean().mediaKey == mediaData.mediaKey
        }.run {
            if (isEmpty()) {
                // new task
                VideoDownloadTaskImpl(
                    mediaData,
                    downloadListener,
                    this@MediaDownloadManager,
                    activity,
                    eventHelper
                ).run {
                    getAllTasks().add(this)
                }
                // Runs only when a new task was added, and dispatches each task in UNKNOW state,
                // not just the new one.
                resumeUnknownTasks(activity)
                return
            }

            firstOrNull()
        }

        task?.run {

            // Same key at a different position only adds the reporter as a sub-task; same key and
            // same position leaves everything unchanged.
            if (getBean().mediaPosition != mediaData.mediaPosition) {
                // repeated
                getSubTasks().add(downloadListener)
                return
            }
        }
    }

    @Synchronized
    override fun submitUrlTask(mediaKey: String, activity: Activity, videoUrlId: String?, version: Short?) {
        val task = findTask(mediaKey)
        task?.run {
            // Raising by 5 lifts any count above 1, e.g. 0 to 5, so a later startTaskFromActivity
            // on this task object cancels rather than dispatches.
            setFailureCount(getFailureCount() + 5)

            Downloader.getInstance(activity).cancel(getDownloadId())
            getAllTasks().remove(this)

            // The cancel is reported only when both videoUrlId and version are given.
            if (videoUrlId != null && version != null) {
                reportCancel(mediaKey, false, videoUrlId, version)
            }
        }
    }
}

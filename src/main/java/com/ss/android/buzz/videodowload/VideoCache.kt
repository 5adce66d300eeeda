/*
 * Keeps preloaded videos as "<key>.mp4" files in the app cache directory and starts their
 * downloads through the downloader library. startDownload records each started key in
 * downloadTaskIds. The shared listener removes the key on success or failure, so the same key can
 * be requested again afterwards. Progress and results are posted on the default EventBus as
 * preload events named by the task name, which is the cache key. Retry count and chunk count come
 * from the remote downloader config.
 */
package com.ss.android.buzz.videodowload

import com.ss.android.application.article.video.api.VideoCacheStore
import com.ss.android.application.article.video.download.PreloadErrorEvent
import com.ss.android.application.article.video.download.PreloadProgressEvent
import com.ss.android.application.social.CacheDirs
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.listener.DownloadListener3
import com.ss.android.socialbase.downloader.filter.TaskFilter
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.ss.android.socialbase.downloader.e.ChunkUtils
import com.ss.android.utils.kit.string.StringUtils
import org.greenrobot.eventbus.EventBus
import java.io.File

object VideoCache : VideoCacheStore {

    override fun getCachePath(key: String): String {
        val cacheDir = CacheDirs.getCacheDir(FrameworkGlobals.application, true)
        return File(cacheDir.absolutePath, "$key.mp4").absolutePath
    }

    override fun isCached(key: String): Boolean {
        return File(CacheDirs.getCacheDir(FrameworkGlobals.application, true).absolutePath, "$key.mp4").exists()
    }

    /**
     * Passed to each new request, so changing it affects only downloads started afterwards.
     */
    var resumeSupported = false

    /**
     * Read from config once, on first use, so later config changes do not reach this object.
     */
    val mRetryCount: Int by lazy { BuzzModelConfig.buzzVideoDownloaderConfig.getValue().retryCount }

    /**
     * An empty key returns 0 before any file lookup is made.
     */
    fun getDownloadStatus(key: String): Int {
        if (StringUtils.isEmpty(key)) {
            return 0
        }
        val cacheDir = CacheDirs.getCacheDir(FrameworkGlobals.application, true)
        // 2 when the file is already in the cache dir, 0 otherwise
        return if (ChunkUtils.fileExists(cacheDir.absolutePath, key, false)) {
            2
        } else 0
    }

    /**
     * Maps cache key to the downloader's task id. An entry marks a download started here that no
     * callback has finished yet, and it blocks repeat starts for that key.
     */
    private val downloadTaskIds = HashMap<String, Int>()

    /**
     * One listener is shared by every task. downloadInfo.name is the key set through setName, so
     * it names both the posted event and the map entry to remove.
     */
    private val taskCallback: DownloadListener3 = object : DownloadListener3() {
        override fun onFailed(downloadInfo: DownloadInfo?, baseException: BaseException?) {
            super.onFailed(downloadInfo, baseException)
            if (downloadInfo != null) {
                EventBus.getDefault().post(
                    PreloadErrorEvent(
                        true,
                        baseException,
                        downloadInfo.name
                    )
                )
                downloadTaskIds.remove(downloadInfo.name)
            }
        }

        override fun onSuccess(downloadInfo: DownloadInfo?) {
            super.onSuccess(downloadInfo)
            if (downloadInfo != null) {
                // Success is posted as a progress event carrying the final byte counts.
                EventBus.getDefault()
                    .post(
                        PreloadProgressEvent(
                            true,
                            downloadInfo.name,
                            downloadInfo.totalBytes.toInt(),
                            downloadInfo.curBytes.toInt()
                        )
                    )
                downloadTaskIds.remove(downloadInfo.name)
            }
        }

        override fun onProgress(downloadInfo: DownloadInfo?) {
            super.onProgress(downloadInfo)
            if (downloadInfo != null) {
                // Only partial progress is posted here; the completed state reaches subscribers
                // through onSuccess instead.
                if (downloadInfo.curBytes < downloadInfo.totalBytes) {
                    EventBus.getDefault().post(
                        PreloadProgressEvent(
                            true, downloadInfo.name,
                            downloadInfo.totalBytes.toInt(),
                            downloadInfo.curBytes.toInt()
                        )
                    )
                }
            }
        }
    }

    val chunkCountProvider = ChunkCountProvider

    override fun startDownload(key: String, url: String, filter: TaskFilter?) {
        // Returns early while a task for this key is still tracked. A key whose download finished
        // or failed was removed by the listener and can start again.
        if (downloadTaskIds[key] != null) {
            return
        }
        val cacheDir = CacheDirs.getCacheDir(FrameworkGlobals.application, true)
        val taskId = Downloader.createRequest(FrameworkGlobals.application)
            .setUrl(url)
            .setName(key)
            .setSavePath(cacheDir.absolutePath)
            .setResumeSupported(resumeSupported)
            .setRetryCount(mRetryCount)
            .setByteCounter(chunkCountProvider)
            .setTaskFilter(filter)
            .setListener(taskCallback)
            .download()
        // Recorded so that repeat calls for this key are ignored until the listener clears it.
        downloadTaskIds[key] = taskId
    }
}

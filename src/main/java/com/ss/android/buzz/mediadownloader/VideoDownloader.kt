/*
 * Starts video downloads for VideoDownloadTask objects and relays each stage to the task through
 * its report methods. startDownload checks the network, an earlier completed download and storage
 * permission. It then launches a coroutine that makes sure a media URL exists, fetching one
 * through NetClient if needed, and submits a request to Downloader. This object is the request's
 * listener, so progress, success and failure come back here. Each callback finds its task by the
 * download name, which is the task's media key. A download already running for the same URL is
 * reported rather than started twice.
 */
package com.ss.android.buzz.mediadownloader

import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.application.article.video.api.ErrorMsg
import com.ss.android.application.article.video.api.VideoDownloadTask
import com.ss.android.application.article.video.api.VideoTaskController
import com.ss.android.application.social.CacheDirs
import com.ss.android.bean.flag.MediaKey
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.videodowload.VideoCache
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.socialbase.downloader.downloader.Downloader
import com.ss.android.socialbase.downloader.exception.BaseException
import com.ss.android.socialbase.downloader.listener.DownloadListener3
import com.ss.android.socialbase.downloader.model.DownloadInfo
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

/**
 * Video download manager that reports the state of each download task.
 */
class VideoDownloader(val downloadMngNerve: VideoTaskController) : DownloadListener3() {

  /**
   * The percent is truncated, so 512 of 2048 bytes gives 25. Nothing is reported once curBytes
   * reaches totalBytes, so completion arrives only through onSuccess.
   */
  override fun onProgress(info: DownloadInfo?) {
    super.onProgress(info)
    info?.let {
      if (it.curBytes < it.totalBytes) {
        val task = downloadMngNerve.findTask(it.name)
        task?.reportProgress(it.name, (it.curBytes.toFloat() / it.totalBytes * 100).toInt(), "")
      }
    }
  }

  /**
   * Completion is delivered through reportCancel with a true flag and code -1.
   */
  override fun onSuccess(info: DownloadInfo?) {
    super.onSuccess(info)
    info?.let {
      val task = downloadMngNerve.findTask(it.name)
      task?.reportCancel(it.name, true, "", -1)
    }
  }

  /**
   * Failure uses code -2 and falls back to ErrorOccur when the exception or its message is absent.
   */
  override fun onFailed(info: DownloadInfo?, e: BaseException?) {
    super.onFailed(info, e)
    info?.let {
      val task = downloadMngNerve.findTask(info.name)
      task?.reportCancel(info.name, false, e?.errorMessage ?: "ErrorOccur", -2)
    }
  }

  fun startDownload(taskCell: VideoDownloadTask, activity: Activity) {
    taskCell.reportStart(taskCell.bean.mediaKey, "OriginBegin")
    // Each failed pre-check reports and clears this flag, but the later checks still run, and the
    // method returns only after all of them.
    var status = true
    // Check network connection
    if (!NetworkUtils.isNetworkAvailable(activity)) {
      taskCell.reportSuccess(taskCell.bean.mediaKey, false, ErrorMsg.NETWORK_NOT_AVALABLE.name, ErrorMsg.NETWORK_NOT_AVALABLE.value)
      status = false
    }

    // Check if we download it before.
    if (2 == VideoCache.getDownloadStatus(taskCell.bean.mediaKey)) {
      taskCell.reportSuccess(taskCell.bean.mediaKey, true, ErrorMsg.VIDEO_HAS_BEEN_DOWNLOAD.name, ErrorMsg.VIDEO_HAS_BEEN_DOWNLOAD.value)
      status = false
    }

    val appController = AppController.getInstance()

    // activity is already an Activity, so act falls back to it whenever AppController has no
    // current activity.
    val act = appController.currentActivity ?: activity as? Activity
    val application = act?.applicationContext
    // Without the permission, ask for it; the download starts again once it is granted.
    if (!PermissionHelper.hasPermissions(5)) {
      status = false
      PermissionHelper.requestPermissions(act, object : PermissionCallback() {
        // Runs the whole flow again from the start, so every pre-check is repeated with the
        // permission now granted.
        override fun onGranted() {
          status = true
          startDownload(taskCell, activity)
        }

        // Denial is reported three ways: a stats event with the network type, a MediaKey posted on
        // the EventBus, and the task's own report.
        override fun onDenied(denyList: List<String>) {
          val event = BuzzStatEvents.RtDownloadResult(EventParams(javaClass.name))
          event.combineMapV3(HashMap<String, Any>().apply {
            put("result", "fail")
            put("network", NetworkUtils.getNetworkAccessType(NetworkUtils.getNetworkType(application)))
            put("fail_result", "permission_deny")
          })
          EventReporter.report(application, event)
          val deny = MediaKey("permission_deny")
          EventBus.getDefault().post(deny)
          taskCell.reportSuccess(taskCell.bean.mediaKey, false, ErrorMsg.PERMISSION_DENY.name, ErrorMsg.PERMISSION_DENY.value)
          status = false
        }
      }, *intArrayOf(5))
    }

    if (!status) {
      return
    }
    // Reached only when every pre-check passed and no permission request is pending.
    taskCell.reportSuccess(taskCell.bean.mediaKey, true, "PreCheckSuccess", -1)

    GlobalScope.launch(ThreadPools.fastMainDispatcher) {
      // checkMediaData may fill in allMediaUrl, so the URL list is read only after it returns.
      if (checkMediaData(taskCell, activity)) {
        // Ready for download.
        var downloadId: Int
        var mKeyId = taskCell.bean.mediaKey
        val mediaUrls = taskCell.bean.allMediaUrl

        if (mediaUrls.size <= 0 || mediaUrls.get(0).length == 0) {
          taskCell.reportFailure(taskCell.bean.mediaKey, false, ErrorMsg.WRONG_VIDEO_URL.name, ErrorMsg.WRONG_VIDEO_URL.value)
          return@launch
        } else {
          var mUrl = mediaUrls.get(0)

          val Url = mUrl

          val name = mKeyId

          val extra = taskCell.bean.extra

          val cacheDir = CacheDirs.getCacheDir(FrameworkGlobals.application, true).absolutePath

          // check status

          val curId = Downloader.getInstance(activity).queryStatus(Url, extra)
          // The id comes from queryStatus on the URL and extra, so a download already running for
          // the same pair is found before another request is made.
          val isRunning = Downloader.getInstance(activity).isTaskRunning(curId)

          if (isRunning) {
            if (AppConfig.isTestMode) {
              ToastUtils.showText("This Video is already downloading", Toast.LENGTH_SHORT)
            }
            downloadId = 0
          } else {
            downloadId = Downloader.createRequest(FrameworkGlobals.application).setUrl(Url).setName(name).setSavePath(cacheDir).setResumeSupported(VideoCache.resumeSupported).setRetryCount(VideoCache.mRetryCount).setByteCounter(VideoCache.chunkCountProvider).setListener(this@VideoDownloader).download()

            // A request id of 0 becomes -1, so it is not confused with the already-running marker
            // 0.
            if (downloadId == 0) {
              downloadId = -1
            }
          }

          if (downloadId == -1) {
            taskCell.reportCancel(name, false, ErrorMsg.WRONG_DOWNLOAD_ID.name, ErrorMsg.WRONG_DOWNLOAD_ID.value)
          } else if (downloadId == 0) {
            ToastUtils.showText("Video is Downloading.", Toast.LENGTH_SHORT)
            taskCell.reportCancel(name, false, ErrorMsg.VIDEO_IS_DOWNLOADING.name, ErrorMsg.VIDEO_IS_DOWNLOADING.value)
          } else {
            // The id is stored on the task, and progress and results then arrive through this
            // object's listener callbacks.
            taskCell.setDownloadId(downloadId)
            taskCell.reportPause(name, "DownloadStart")
          }
        }
      }
    }
  }

  /**
   * Reloads the first media URL when the list is empty or its first entry is blank. It then
   * reports the outcome and returns whether a usable URL exists.
   */
  suspend fun checkMediaData(taskCell: VideoDownloadTask, context: Context): Boolean {
    // Check if all media data are exist. Try getting data again.
    if (taskCell.bean.allMediaUrl.size <= 0 || taskCell.bean.allMediaUrl.get(0).length == 0) {
      // Try getting media urls
      val url = withContext(ThreadPools.apiDispatcher) {
        // Only the part of the media key before the first dot is sent, so for abc.mp4 that is abc.
        queryNetClient(taskCell.bean.mediaKey.split(".")[0])
      }
      // A null result is stored as an empty string, which the recheck below then reports as a
      // wrong URL.
      if (taskCell.bean.allMediaUrl.isEmpty()) {
        taskCell.bean.allMediaUrl.add(url ?: "")
      } else {
        taskCell.bean.allMediaUrl.set(0, url ?: "")
      }
    }

    // Check again
    if (taskCell.bean.allMediaUrl.size <= 0 || taskCell.bean.allMediaUrl.get(0).length == 0) {
      taskCell.reportFailure(taskCell.bean.mediaKey, false, ErrorMsg.WRONG_VIDEO_URL.name, ErrorMsg.WRONG_VIDEO_URL.value)
      return false
    } else {
      taskCell.reportFailure(taskCell.bean.mediaKey, true, "DataCheckSuccess", -1)
      return true
    }
  }

  /**
   * Returns null when no NetClient is registered, because the !! failure is caught like any other
   * exception.
   */
  fun queryNetClient(mediaKey: String): String? {
    return try {
      ServiceRegistry.getFirstOrNull(NetClient::class.java)!!.fetchShareVideoDownloadUrl(mediaKey, "helo", 0)
    } catch (e: Exception) {
      null
    }
  }
}

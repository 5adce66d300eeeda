/*
 * Gathers stateless no-op implementations of the video interfaces. None holds a field, so any
 * instance is as good as another, and only the download utils have a factory, which builds a fresh
 * object on every call.
 */
package com.bytedance.i18n.business.video.facade.service.provider.stub

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.application.article.video.api.VideoCacheStore
import com.ss.android.application.article.video.api.VideoPathCallback
import com.ss.android.application.article.video.api.VideoPreloader
import com.ss.android.application.article.video.api.VideoQualityChecker
import com.ss.android.application.article.video.api.VideoUriResolver
import com.ss.android.application.article.video.selection.StallFilter
import com.ss.android.application.article.video.selection.StreamInfo
import com.ss.android.application.article.video.selection.StreamList
import com.ss.android.application.article.video.selection.StreamSelector
import com.ss.android.application.social.view.ShareView
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.socialbase.downloader.filter.TaskFilter
import com.ss.android.ttvideo.wrapper.net.NetworkClient
import java.io.File
import kotlin.coroutines.Continuation

/**
 * The empty video components StubVideoFacadeService hands out when the video stack is absent:
 * nothing is downloaded, cached, preloaded or fetched, and every query answers "none".
 */
object StubVideoComponents {

    fun emptyDownloadUtils(): IVideoDownloadUtils = EmptyDownloadUtils()

    class EmptyDownloadUtils : IVideoDownloadUtils {
        // Both calls return at once; preloadVideo never invokes pathCallback, so a caller waiting
        // for a path gets none.
        override fun tryDownloadVideoByUrl(activity: Activity?, url: String?, title: String?, eventParams: EventParams?, position: VideoCoreModel.Position?) {}
        override fun preloadVideo(context: Context?, buzzArticle: BuzzArticle?, pathCallback: VideoPathCallback?) {}
        // NONE_DOWNLOAD for every URL, null included, so callers see each file as never
        // downloaded.
        override fun getFileDownloadStatus(url: String?): IVideoDownloadUtils.FILEDOWNLOADSTATUS =
            IVideoDownloadUtils.FILEDOWNLOADSTATUS.NONE_DOWNLOAD
        override fun getErrorMessage(): String = ""
        // Null: no logo-marked copy is produced.
        override fun fetchVideoWithLogo(url: String?): String? = null
        override fun clearPreloads() {}
        // The status argument is ignored; there is no cache to clear.
        override fun clearBitrateCache(status: Int) {}
    }

    class EmptyQualityChecker : VideoQualityChecker {
        /**
         * Level 0 together with isSupported false; nothing is read from streamInfo.
         */
        override fun getQualityLevel(streamInfo: StreamInfo?): Int = 0
        override fun isSupported(): Boolean = false
    }

    class EmptyPathCallback : VideoPathCallback {
        override fun onPathResolved(path: String?) {}
    }

    class EmptyNetworkClient : NetworkClient {
        /**
         * Neither fetch ever invokes its callback, with success or failure, and cancelAll has
         * nothing to cancel.
         */
        override fun fetch(url: String?, callback: NetworkClient.ResponseCallback?) {}
        override fun fetchWithParams(url: String?, params: MutableMap<String, String>?, callback: NetworkClient.ResponseCallback?) {}
        override fun cancelAll() {}
    }

    class EmptyStreamSelector : StreamSelector {
        /**
         * Stall events are ignored, so bufferCount never feeds a choice.
         */
        override fun onStallStart(key: String?, bufferCount: Int, info: StreamInfo?) {}
        override fun onStallEnd(key: String?, bufferCount: Int, info: StreamInfo?) {}
        /**
         * Selects no stream for any list; with isEnabled false, selection stays off.
         */
        override fun selectStream(list: StreamList?): StreamInfo? = null
        override fun reset() {}
        /**
         * Settings are dropped and addFilter keeps no filter, so reset has nothing to undo.
         */
        override fun setConfig(defaultHeight: Int, enableBitrate: Boolean, preferLowerBound: Boolean) {}
        override fun isEnabled(): Boolean = false
        override fun addFilter(filter: StallFilter?) {}
    }

    class EmptyPreloader : VideoPreloader {
        /**
         * Lifecycle calls do nothing, so they may come in any order or repeat.
         */
        override fun init() {}
        override fun preloadArticle(context: Context?, article: Article?) {}
        override fun release() {}
        override fun startProxy() {}
        override fun stopProxy() {}
        override fun getCacheDir(): File? = null
    }

    class EmptyCacheStore : VideoCacheStore {
        override fun startDownload(key: String?, url: String?, taskFilter: TaskFilter?) {}
        /**
         * getCachePath null and isCached false agree for every key; startDownload fetches nothing,
         * so a key never becomes cached.
         */
        override fun getCachePath(key: String?): String? = null
        override fun isCached(key: String?): Boolean = false
    }

    class EmptyUriResolver : VideoUriResolver {
        /**
         * Takes its continuation explicitly, returns null at once and never resumes the
         * continuation, so no Uri is delivered through it.
         */
        override fun downloadVideo(
            activity: Activity?, url: String?, shareView: ShareView?, fileName: String?, position: String?,
            taskFilter: TaskFilter?, notify: Boolean, from: String?, continuation: Continuation<in Uri>
        ): Any? = null
        /**
         * No path maps to a Uri.
         */
        override fun resolveUri(path: String?): Uri? = null
    }
}

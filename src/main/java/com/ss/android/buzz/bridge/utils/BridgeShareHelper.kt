package com.ss.android.buzz.bridge.utils

import android.app.Activity
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.refactor.article.dialog.FragmentListener
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.detailaction.ActionHelper
import com.ss.android.detailaction.ShareResultListener
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** The share and video download steps that a page's bridges (favourite, save media) start for an item. */
object BridgeShareHelper {
    /**
     * Opens the item's action panel (the card's more menu position). The panel reports no result,
     * so the listener hears nothing from it.
     */
    fun shareArticle(activity: Activity, article: BuzzArticle, eventParams: EventParams, listener: ShareResultListener?) {
        ServiceRegistry.getFirstOrNull(ActionHelper::class.java)?.showActions(activity, article, null,
            DetailActionRegistry.DetailActions.buzzCardMore, eventParams, false)
    }

    /**
     * Downloads the item's video from its share download url, or the url with the logo that the
     * download utils fetch when the item carries none, under the file name "<video id>.mp4".
     */
    fun downloadVideo(activity: Activity, article: BuzzArticle, videoDownloadUtils: IVideoDownloadUtils?, eventParams: EventParams) {
        val utils = videoDownloadUtils ?: return
        val videoId = article.video?.id
        GlobalScope.launch(ThreadPools.fastMainDispatcher) {
            val url = article.video?.videoShareDownloadUrl.takeUnless { it.isNullOrEmpty() }
                ?: withContext(ThreadPools.apiDispatcher) { utils.fetchVideoWithLogo(videoId) }
            if (!url.isNullOrEmpty()) {
                utils.tryDownloadVideoByUrl(activity, url, "$videoId.mp4", eventParams, VideoCoreModel.Position.BuzzFeedActionBarH5)
            }
        }
    }

    /** The quality picker's listener: a picked quality starts the download. */
    class ShareCallback(
        private val activity: Activity,
        private val article: BuzzArticle,
        private val videoDownloadUtils: IVideoDownloadUtils?,
        private val eventParams: EventParams
    ) : FragmentListener {
        override fun onSelected() {
            downloadVideo(activity, article, videoDownloadUtils, eventParams)
        }
    }
}

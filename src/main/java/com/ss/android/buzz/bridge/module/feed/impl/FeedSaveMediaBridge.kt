/*
 * Saves media from an article received through a bridge call. After the article is parsed, the
 * download context is written into eventParamHelper, and when the root article has userRepin 1 a
 * run of checks decides whether its video may be downloaded. The checks are network, save
 * permission, an existing full download and an in-progress download. An allowed download either
 * starts directly or opens a quality-picker fragment when both 240p and 480p variants exist. The
 * article is then shared and the call answers with the media type. downloadPosition is set at the
 * start of each call and read inside the handler callback.
 */
package com.ss.android.buzz.bridge.module.feed.impl

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.buzz.share.lite.R
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.application.article.share.refactor.article.dialog.FragmentFactory
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.bridge.module.feed.FeedSaveMediaModule
import com.ss.android.buzz.bridge.utils.ArticleBridgeHandler
import com.ss.android.buzz.bridge.utils.ArticleStatsReporter
import com.ss.android.buzz.bridge.utils.BridgeShareHelper
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.util.VideoKeyTracker
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.toast.ToastUtils
import org.json.JSONObject

class FeedSaveMediaBridge(private val eventParamHelper: EventParams) :
    FeedSaveMediaModule() {
    /**
     * Holds the latest call's position, which is written out as download_position.
     */
    private var downloadPosition: String? = null

    /**
     * Resolved once per bridge instance and may be null, so it is only used through safe calls or
     * passed along as is.
     */
    private val videoDownloadUtils = ServiceRegistry.getFirst(VideoServiceProvider::class.java).downloadUtils

    /**
     * A null id still yields a name, because Kotlin's template prints it as "null.mp4".
     */
    fun String?.toVideoFileName(): String {
        return "$this.mp4"
    }

    override fun saveMediaBridge(bridgeContext: BridgeContext, contentData: String?, position: String?) {
        downloadPosition = position
        ArticleBridgeHandler.handleArticle(bridgeContext, contentData) { activity, article ->
            ArticleStatsReporter.reportArticleStats(eventParamHelper, article, activity)

            // These keys land in the same params object that the check event and the download and
            // share helpers below receive.
            eventParamHelper.apply {
                this.putString("enter_from", "click_search", false)
                this.putString("viewer_from", "channel", false)
                this.putString("favor_position", "channel", false)
                this.putString("download_position", downloadPosition, false)
            }

            // Checks and downloads use the reposted original when present, while sharing below
            // still uses the outer article.
            val articleNew = article.repostArticle ?: article
            when {
                articleNew is BuzzArticle -> {
                    //检查并下载视频
                    if (articleNew.userRepin == 1) {
                        // Every check runs and each failure overwrites errCode, so the last
                        // failing check is the one reported: offline and already downloaded
                        // reports "already_downloaded".
                        var isEnableVideoDownload = true
                        var errCode = ""

                        //检查是否有网络
                        if (!NetworkUtils.isNetworkAvailable(activity)) {
                            ToastUtils.showText(activity.getString(R.string.kj),Toast.LENGTH_SHORT)
                            isEnableVideoDownload = false
                            errCode = "network_off"
                        }

                        //判断是否能下载
                        if (!(articleNew.actionControl?.isSaveEnabled() == true
                                    && articleNew.enableVideoShareDownload)
                        ) {
                            isEnableVideoDownload = false
                            errCode = "not_enable_download"
                        }

                        //判断是否已经下载
                        val fileStatus = videoDownloadUtils?.getFileDownloadStatus(
                            articleNew.video?.id.toVideoFileName()
                        )
                        if (fileStatus == IVideoDownloadUtils.FILEDOWNLOADSTATUS.FULL_DOWNLOAD) {
                            isEnableVideoDownload = false
                            errCode = "already_downloaded"
                        }

                        // Evaluated even when earlier checks failed, and a false result is
                        // reported as a download already in progress.
                        if (!VideoKeyTracker.mark(articleNew.video?.id.toVideoFileName())) {
                            isEnableVideoDownload = false
                            errCode = "is_downloading"
                        }

                        // Reported on every pass through the checks, with errCode left empty when
                        // all of them succeed.
                        EventReporter.report(BuzzStatEvents.RtCheckIfNeedDownload(eventParamHelper,
                            isEnableVideoDownload.toString(),
                            errCode))

                        //确定功能可以执行
                        if (isEnableVideoDownload) {
                            var hasLowProfile = false
                            var hasHighProfile = false
                            // A label with "240p" marks the low variant and otherwise one with
                            // "480p" marks the high one, and the picker needs both.
                            articleNew.video?.urlList?.let {
                                for (video in it) {
                                    if (video.text.contains("240p")) {
                                        hasLowProfile = true
                                    } else if (video.text.contains("480p")) {
                                        hasHighProfile = true
                                    }
                                }
                            }
                            val enableVideoChooseQuality = hasLowProfile && hasHighProfile

                            // 并且选择清晰度能够正常使用
                            val videoQualitySettings = ServiceRegistry.getFirst(VideoQualitySettings::class.java)
                            // The picker opens only when quality selection is enabled, the user
                            // has not yet set a quality and both variants exist, and in every
                            // other case the video downloads directly.
                            if (videoQualitySettings.enableVideoQualitySetting
                                && !videoQualitySettings.userSetVideoQualitySetting
                                && enableVideoChooseQuality
                            ) {

                                val shareCallback =
                                    BridgeShareHelper.ShareCallback(
                                        activity,
                                        articleNew,
                                        videoDownloadUtils,
                                        eventParamHelper
                                    )
                                articleNew.video?.urlList?.let {
                                    val fragment = ServiceRegistry.getFirst(FragmentFactory::class.java)
                                        .createFragment(it, shareCallback)

                                    fragment.show((activity as? FragmentActivity)?.supportFragmentManager!!, "downloadVideo")
                                }
                            } else {
                                BridgeShareHelper.downloadVideo(
                                    activity,
                                    articleNew,
                                    videoDownloadUtils,
                                    eventParamHelper
                                )
                            }
                        }
                    }
                    //分享文章
                    BridgeShareHelper.shareArticle(activity, article, eventParamHelper, null)
                }
            }

            // A gallery takes precedence over a video, so an article with both reports "gallery",
            // and one with neither reports an empty string.
            val mediaType = when{
                articleNew.galleryList?.isNotEmpty() == true -> "gallery"
                articleNew.video?.id.isNullOrEmpty() == false -> "video"
                else -> ""
            }
            val data = JSONObject().apply {
                put("downloadType", mediaType)
            }
            // Success is sent once the download and share steps have been started, without waiting
            // for them to finish.
            bridgeContext.callback(
                BridgeResult.createSuccessResult(data, "success")
            )
        }
    }
}

/*
 * Picks the share strategy for a video article: a link share, a video-file share, or one the user
 * chooses in a dialog. shareArticleVideo suspends at most twice. It first waits until a strategy
 * is known, either at once or once ShareChooser resumes it. For a file strategy whose video is not
 * yet downloaded, it may then wait for the download-quality fragment to report a choice.
 * resolveVideoUrl supplies the download URL that createVideoStrategy packs into VideoShareInfo.
 * The shared eventMap both feeds isFromImmersiveViewer and records whether the chooser dialog was
 * shown.
 */
package com.ss.android.application.article.share.refactor.article.builder

import android.content.Context
import app.buzz.share.lite.R
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.base.ShareSettings
import com.ss.android.application.article.share.model.VideoShareInfo
import com.ss.android.application.article.share.refactor.BuzzShareAction
import com.ss.i18n.share.service.ShareContext
import com.ss.android.application.article.share.refactor.toTargetPlatform
import com.ss.android.application.article.share.refactor.article.ArticleShareItem
import com.ss.android.application.article.share.refactor.article.download.DownloadDialogListener
import com.ss.android.application.article.share.refactor.article.dialog.FragmentFactory
import com.ss.android.application.article.share.refactor.article.config.ShareFlags
import com.ss.android.application.article.share.refactor.content.ApkShareInfo
import com.ss.android.application.article.share.refactor.content.ShareContent
import com.ss.android.application.article.share.refactor.content.ShareInfo2
import com.ss.android.application.article.share.refactor.content.ShareStrategyFactory
import com.ss.android.application.article.share.refactor.content.VideoShareContent
import com.ss.android.application.article.share.refactor.strategy.CancelOrFailStrategy
import com.ss.android.application.article.share.refactor.strategy.IShareStrategy
import com.ss.android.application.article.share.refactor.strategy.ShareStrategyException
import com.ss.android.application.article.share.refactor.strategy.VideoDowngradeShareStrategy
import com.ss.android.application.article.share.refactor.view.ShareChooser
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzVideo
import com.ss.android.buzz.getActivity
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.i18n.share.service.ShareEventListener
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class ArticleVideoShareBuilder(articleShareWrapper: ArticleShareItem,
  context: Context,
  shareContext: ShareContext,
  shareAction: BuzzShareAction,
  eventParamHelper: EventParams,
  eventMap: MutableMap<String, Any>,
  eventListeners: List<ShareEventListener>?,
  forceShare: Boolean,
  articleOptions: ShareFlags?,
  apkShareInfo: ApkShareInfo?,
  shareInfo2: ShareInfo2?): ShareBuilder(articleShareWrapper, context, shareContext, shareAction, eventParamHelper, eventMap, eventListeners, forceShare, articleOptions, apkShareInfo, shareInfo2) {


    /**
     * A missing "enter_from" key compares unequal, so the result is false.
     */
    private fun isFromImmersiveViewer() : Boolean {
        val enterFrom = eventMap["enter_from"]
        return "click_vertical_immersive_viewer" == enterFrom
    }


    /**
     * Returns null unless the share test config enables download URLs and initialVideo is
     * non-null. Otherwise it prefers recommendVideoUrl, then the first usable URL from urlList,
     * then cdnUrl.
     */
    private fun resolveVideoUrl(video: BuzzVideo, initialVideo: BuzzVideo?): String? {

        val c = BuzzModelConfig.shareTestConfig.getValue()
        val url = if (c.enableShareVideoDownloadUrl && initialVideo != null) {
            if (video.recommendVideoUrl == null) {
                // first entry whose first url is present and not blank
                val url = (video.urlList?.firstOrNull {
                    // An entry passes only if its first URL is non-null and non-blank. For urls
                    // [""] then ["a"], the first entry is skipped and "a" is returned. A null or
                    // empty urls list gives null, and null == false fails.
                    it.urls?.firstOrNull()?.isNullOrBlank() == false
                })?.urls?.get(0)
                url ?: video.cdnUrl
            } else {
                video.recommendVideoUrl
            }

        } else {
            null
        }

        return url
    }


    /**
     * @return 用于下载视频的strategy
     */
    private fun createVideoStrategy(shareVideoInfo: BuzzVideo, initialVideo: BuzzVideo? , type: String): IShareStrategy {
        val url = resolveVideoUrl(shareVideoInfo, initialVideo)

        // url may be null here, for example when only article.video was available and initialVideo
        // is null.
        val videoInfo = VideoShareInfo(shareVideoInfo.id,
                this.directLogoName,
                this.context.getString(R.string.atl),
                getType(),
                false,
                url,
                isFromImmersiveViewer())

        // The text/link strategy for the same share action is carried inside VideoShareContent
        // next to the video info.
        val strategy = ShareStrategyFactory.adaptContent(
                this.createTextConfig() as ShareContent,
                this.shareAction)
        val videoContent = VideoShareContent(videoInfo, strategy)

        // The type tag ("w_plan", "w_plan_setting", "default" or "choose_video_file") records
        // which branch of shareArticleVideo produced the strategy.
        return VideoDowngradeShareStrategy(videoContent, null, null, this.forceShare, eventMap, this.shareContext, this.context,
                this.shareAction.toTargetPlatform(),
                this.shareServices,
                this.shareOptions,
                type,
                strategyConfig
        )
    }

    @Throws(ShareStrategyException::class)
    override suspend fun shareArticleVideo(): IShareStrategy {
        // Precondition: only video articles take this path; any other article throws before
        // eventMap is touched.
        if (!shareWrapper.isVideo()) {
            throw ShareStrategyException("article class not correct:" + article)
        }
        val shareVideoInfo = article.shareDownloadVideoInfo
        // shareDownloadVideoInfo wins over article.video, and both null throws. The possibly null
        // shareDownloadVideoInfo is still passed as initialVideo, which turns off URL resolution
        // when it is absent.
        val videoToShare = shareVideoInfo ?: article.video ?: throw ShareStrategyException("video should not be null")

        // Starts at 0 and becomes 1 only on the branch that shows the chooser.
        eventMap["video_choose_dialog_show"] = 0

        // Branches are checked in order. Download disabled gives the link strategy, saveVideo plus
        // showWatermark gives "w_plan", copyLink gives "w_plan_setting", a true setting gives
        // "default", and anything else shows the chooser. Elvis binds tighter than &&, so a null
        // articleOptions counts as false.
        val strategy: IShareStrategy = suspendCoroutine { continuation ->
            if (!article.enableVideoShareDownload) {
                continuation.resume(createStrategy("unable_video_share_and_download"))

            } else if(articleOptions?.saveVideo?:false && articleOptions?.showWatermark?:false) {
                continuation.resume(createVideoStrategy(videoToShare, shareVideoInfo, "w_plan"))

            } else if(articleOptions?.copyLink?:false) {
                continuation.resume(createVideoStrategy(videoToShare, shareVideoInfo, "w_plan_setting"))

            } else {
                var c = ShareSettings.getInstance().videoShareDialogWhatsapp
                if (c.getValue()) {
                    continuation.resume(createVideoStrategy(videoToShare, shareVideoInfo, "default"))

                } else {
                    // The chooser offers the link strategy, the file strategy, and a CANCEL-typed
                    // CancelOrFailStrategy, which carries the cancel exception.
                    eventMap["video_choose_dialog_show"] = 1

                    // the chooser resumes the continuation with the picked strategy
                    ShareChooser(context,
                            createStrategy("choose_video_link"),
                            createVideoStrategy(videoToShare, shareVideoInfo, "choose_video_file"),
                            CancelOrFailStrategy(eventMap, Exception("video choose dialog cancel"), IShareStrategy.Type.CANCEL, shareContext, context, shareServices)).show(continuation)
                }
            }
        }

        val vs = ServiceRegistry.getFirst(VideoServiceProvider::class.java)
        // This checks article.video's id, not shareDownloadVideoInfo. A null video or id counts as
        // not downloaded.
        val isV = (article.video?.id?.let { vs.isVideoDownloaded(it) }) ?: false
        // The quality window applies only to file strategies, only when canShowVideoQualityWindow
        // allows it, and only for videos not already downloaded.
        if (strategy is VideoDowngradeShareStrategy && canShowVideoQualityWindow(article) && !isV) {
            return suspendCoroutine { con ->
                val listener = object : DownloadDialogListener {
                    override fun onDownloadChosen() {
                        // Marks the download as chosen in VideoQualitySettings before resuming
                        // with the same strategy.
                        ServiceRegistry.getFirst(VideoQualitySettings::class.java).setDownloadChosen(true)
                        con.resume(strategy)
                    }

                }

                val appCompatActivity = getActivity(context)
                // With no activity or no urlList, no dialog is shown and the coroutine resumes at
                // once with the unchanged strategy.
                if (appCompatActivity != null) {
                    val urlList = article.video?.urlList
                    if (urlList != null) {
                        val fragment = ServiceRegistry.getFirst(FragmentFactory::class.java).createFragment(urlList, listener)
                        fragment.show(appCompatActivity.supportFragmentManager, "downloadVideo")
                    } else {
                        con.resume(strategy)
                    }
                } else {
                    con.resume(strategy)
                }

            }
        } else {
            // Link, cancel and already-downloaded cases return the first-stage strategy without a
            // second suspension.
            return strategy
        }
    }
}

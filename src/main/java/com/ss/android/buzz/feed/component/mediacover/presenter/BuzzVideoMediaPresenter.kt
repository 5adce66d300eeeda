/*
 * Presents a feed video card's cover and drives its download button, its tap-to-play path and its
 * comment sheet. Bind sets the model and checks the file's download state on a background task.
 * Download progress from either downloader path comes back through setCoverImage, setVideoStats
 * and addObserver, which key every update on the file name that downloadHelper builds from the
 * video id. The presenter takes EventBus events only between onResume and onDestroy. While
 * registered, one card's FeedVideoPlayEvent makes the other cards show their download buttons
 * again, and comment events open or close the comment sheet for the matching article.
 */
package com.ss.android.buzz.feed.component.mediacover.presenter

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.buzz.share.lite.R
import com.bytedance.common.utility.StringUtils
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.video.IVideoSettingsService
import com.bytedance.i18n.business.service.card.CardService
import com.bytedance.i18n.business.service.feed2.FeedFragmentHelper
import com.bytedance.i18n.business.video.facade.service.config.VideoConfigProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppData
import com.ss.android.application.article.article.ActivityUtils
import com.ss.android.application.article.article.Article
import com.ss.android.application.article.article.ArticleItem
import com.ss.android.application.article.feed.FeedListData
import com.ss.android.application.article.video.api.ErrorMsg
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.application.article.video.api.VideoEventReporter
import com.ss.android.bean.MediaInfo
import com.ss.android.bean.flag.ErrorInfo
import com.ss.android.bean.flag.MediaKey
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.audio.panel.AudioPanelModelHolder
import com.ss.android.buzz.comment.CommentFragmentFactory
import com.ss.android.buzz.comment.CommentInfo
import com.ss.android.buzz.event.video.BuzzVideoPlayEvent
import com.ss.android.buzz.eventbus.statistic.StatisticEvent
import com.ss.android.buzz.eventbus.statistic.VideoCommentCloseEvent
import com.ss.android.buzz.extensions.openVideoFeed
import com.ss.android.buzz.feed.component.action.CoverDownloadAction
import com.ss.android.buzz.feed.component.action.VisibilityEvent
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract
import com.ss.android.buzz.feed.component.mediacover.MediaCoverPresenter
import com.ss.android.buzz.feed.component.mediacover.variants.VideoCoverConfig
import com.ss.android.buzz.feed.component.mediacover.helper.VideoDownloadHelper
import com.ss.android.buzz.feed.component.mediacover.helper.MediaCoverController
import com.ss.android.buzz.feed.component.mediacover.model.FeedVideoPlayEvent
import com.ss.android.buzz.feed.component.mediacover.model.VideoMediaModel
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.component.share.ShareGuideChecker
import com.ss.android.buzz.feed.component.share.ShareGuideParams
import com.ss.android.buzz.util.RandomIdCache
import com.ss.android.buzz.util.VideoKeyTracker
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.buzz.view.BuzzVideoDownloadView
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.framework.statistic.event2.EventParamsBuilder
import com.ss.android.network.threadpool.TaskRunnable
import com.ss.android.uilib.toast.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Takes the cover view, its config and the analytics helpers, and passes them up to
 * MediaCoverPresenter; the audio controller and cover view are only handed back through their
 * getters.
 */
open class BuzzVideoMediaPresenter(val context: Context?,
                                   thumbView: IBuzzVideoMediaContract.VideoCoverView,
                                   eventParams: EventParams,
                                   config: VideoCoverConfig,
                                   analyseLogger: FeedAnalyseLogger?,
                                   analyseEvent: AnalyseEvent?, private val audioController: AudioPanelModelHolder? = null, private val coverView: View? = null) : MediaCoverPresenter<VideoMediaModel, IBuzzVideoMediaContract.VideoCoverPresenter, IBuzzVideoMediaContract.VideoCoverView, VideoCoverConfig>(thumbView, config, eventParams, analyseLogger, analyseEvent), IBuzzVideoMediaContract.VideoCoverPresenter {

    /**
     * Owns the download state for the bound model and builds the file-name keys that every
     * download callback is compared against.
     */
    val downloadHelper: VideoDownloadHelper

    /**
     * True only when immersive mode is on in both AppConfig and the video settings service; either
     * switch alone does not send a cover tap to the video feed.
     */
    private val checkAutoPlayAllowed: Boolean
        get() {
            return AppConfig.enableImmersive && ServiceRegistry.getFirst(IVideoSettingsService::class.java).isImmersiveEnabled()
        }

    final override fun getPlaybackHelper(): MediaCoverController? = mConfig.helper

    final override fun getViewController(): VideoCoverConfig = mConfig

    final override fun getAudioController(): AudioPanelModelHolder? = audioController

    final override fun getCoverView(): View? = coverView

    init {
        // The presenter is attached to the view before anything else, so the view can call back
        // into it while the rest of init runs.
        this.view.setPresenter(this)
        // The immersive view, when the card service finds one for this view, gets a child
        // EventParams tagged with the card name before setup.
        val cardService = ServiceRegistry.getFirstOrNull(CardService::class.java)
        val immersiveView = cardService?.createImmersiveView(this.view as View)
        immersiveView?.setEventParamHelper(EventParams(eventParams, "BuzzDarkVideoMediaViewNewCard"))
        immersiveView?.update()
        // Built last, after the superclass has set up eventParamHelper, so the helper's download
        // events carry the card's event params.
        downloadHelper = VideoDownloadHelper(context, mConfig.downloadUtils, eventParamHelper)
    }

    override fun onCreate() {
        super.onCreate()
        setMuted(true)
        // Registration with EventBus happens in onResume, not at creation.
        EventBus.getDefault().unregister(this)
    }

    override fun setMuted(reset: Boolean) {
        view.setViewVisible(IBuzzVideoMediaContract.ViewType.DOWN_LOAD_VIEW, downloadHelper.canDownloadVideo())
    }

    final override fun onResume() {
        super.onResume()
        // The check matters because EventBus throws if the same subscriber is registered twice,
        // and onResume can run many times between creation and destruction.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    final override fun isPaused(): Boolean {
        // Returns true when there is no helper or the cover style is anything but 1. With style 1
        // it returns true only when the bound video has listPlay set, and false when any step from
        // model to video is null.
        val playerHelper = mConfig.helper
        if (playerHelper != null && playerHelper.coverStyle == 1) {
            val model = model
            if (model != null) {
                val article = model.article
                if (article != null) {
                    val video = article.video
                    if (video != null) {
                        if (video.listPlay) {
                            return true
                        }
                    }
                }
            }
            return false
        }
        return true
    }

    final override fun onDestroy() {
        super.onDestroy()
        // Runs after the superclass teardown and before unregistering, so the view is reset while
        // events can still reach the presenter.
        view.refreshCover()
        EventBus.getDefault().unregister(this)
        // Mirrors bind, which prefetches only outside lite mode.
        if (ServiceRegistry.getFirstOrNull(FeedFragmentHelper::class.java)?.isFeedEnabled() == true) {
            mConfig.downloadUtils?.clearPreloads()
        }
    }

    override fun isAutoPlay(): Boolean {

        // Example: with cover style 1 and listPlay false, isPaused gives false and nothing below
        // runs, so no play event is logged or posted.
        if (!isPaused()) {
            return false
        }

        val playerHelper = mConfig.helper ?: return false

        val state = playerHelper.coverStyle
        // The play event with log_pb is reported only for cover style 1; other styles skip the
        // report and go straight to the broadcast.
        if (state == 1) {
            val logPb = model?.article?.logPb
            eventParamHelper.putString("log_pb", logPb, false)
            EventReporter.report(view.getCtx(), BuzzVideoPlayEvent(eventParamHelper))
        }

        // Each other registered presenter whose mediaId differs gets this in onFeedVideoPlay and
        // shows its download button again. This presenter's own handler matches the id and does
        // nothing, and the next line hides its own button instead. A missing model posts id 0.
        EventBus.getDefault().post(FeedVideoPlayEvent(model?.mediaId ?: 0L))
        view.setViewVisible(IBuzzVideoMediaContract.ViewType.DOWN_LOAD_VIEW, false)
        val activity: Activity? = AppData.inst().getCurrentActivity()
        val context: Context = activity ?: view.getCtx()
        view.getCoverWidth()
        val coverWidth = view.getCoverWidth()
        val img = model?.image
        val coverHeight = minOf(coverWidth, if (img != null) if (img.width > 0) coverWidth * img.height / img.width else coverWidth else 0)

        val rootViewGroup: ViewGroup = view.getRootViewGroup()

        val videoPlayIcon: View = view.getVideoPlayIcon()

        return false
    }

    final override fun setProgress(progress: Int) {
        // The progress value is passed straight to the view as a cover width.
        view.setCoverWidth(progress)
    }

    private fun toMp4FileName(id: String?): String {
        return id?.toString() + ".mp4"
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFeedVideoPlay(event: FeedVideoPlayEvent) {
        val playingId = event.id
        val model = model
        // A null model counts as "not me", so an unbound card still refreshes its download button
        // visibility.
        if (model == null || playingId != model.mediaId) {
            setMuted(true)
        }
    }

    override fun bind(model: VideoMediaModel) {
        super.bind(model)
        // The helper needs the new model before its file name or canDownloadVideo result is read
        // below.
        downloadHelper.model = model
        // File status lookup and preloading may touch storage, so they run on the task pool rather
        // than the calling thread. The return@Runnable exits skip the status update when there is
        // no downloader or article.
        TaskRunnable.submitTask(Runnable {
            val downLoader = mConfig.downloadUtils ?: return@Runnable
            val article = model.article ?: return@Runnable
            var downstatus: BuzzVideoDownloadView.DOWNLOADSTAUTS? = BuzzVideoDownloadView.DOWNLOADSTAUTS.DOWNLOAD
            val filestatus = downLoader.getFileDownloadStatus(downloadHelper.buildFileName(article.video?.id))
            // Only FULL_DOWNLOAD marks the button COMPLETE. Partial or unknown states leave it at
            // DOWNLOAD, so an interrupted download starts from the button's plain state.
            when (filestatus) {
                IVideoDownloadUtils.FILEDOWNLOADSTATUS.FULL_DOWNLOAD -> {
                    downstatus = BuzzVideoDownloadView.DOWNLOADSTAUTS.COMPLETE
                }
                else -> {
                }
            }
            view.updateDownloadStatus(downstatus, 0)
            if (ServiceRegistry.getFirstOrNull(FeedFragmentHelper::class.java)?.isFeedEnabled() == true) {
                downLoader.preloadVideo(view.getCtx(), article, null)
            }
        })
        val downLoadHelper = downloadHelper.canDownloadVideo()
        // The button is shown or hidden at once from canDownloadVideo, without waiting for the
        // background status check.
        view.setViewVisible(IBuzzVideoMediaContract.ViewType.DOWN_LOAD_VIEW, downLoadHelper)
        val videoProvider = ServiceRegistry.getFirstOrNull(IVideoSettingsService::class.java)
        if (videoProvider != null) {
            if (videoProvider.shouldAutoDownloadCover()) {
                // The cover auto-download goes through the normal download entry with the
                // BuzzCoverDownload position, which later lets seekTo notify observers with
                // CoverDownloadAction.
                seekTo(VideoCoreModel.Position.BuzzCoverDownload)
            }
        }
    }

    final override fun setVideoStats(event: ErrorInfo) {
        // Any error report ends share-guide checking, even one for another card's file.
        ShareGuideChecker.checking = false
        // Only an error whose key equals this card's built file name changes the button; errors
        // for other files are ignored here.
        if (event.key == downloadHelper.buildFileName(model?.article?.video?.id)) {
            view.updateDownloadStatus(BuzzVideoDownloadView.DOWNLOADSTAUTS.ERROR, 0)
            VideoKeyTracker.unmark(downloadHelper.buildFileName(model?.article?.video?.id))
        }
    }

    final override fun addObserver(event: MediaKey) {
        ShareGuideChecker.checking = false
        val article = model?.article ?: return
        // Order of checks: this card's own file key first marks CANCEL. The two deny keys below
        // are not tied to one file, so every bound card resets its button to DOWNLOAD and unmarks
        // its own file.
        if (StringUtils.equal(downloadHelper.buildFileName(article.video?.id), event.key)) {
            view.updateDownloadStatus(BuzzVideoDownloadView.DOWNLOADSTAUTS.CANCEL, 0)
            VideoKeyTracker.unmark(downloadHelper.buildFileName(model?.article?.video?.id))
            return
        }

        if (StringUtils.equal("permission_deny", event.key)) {
            view.updateDownloadStatus(BuzzVideoDownloadView.DOWNLOADSTAUTS.DOWNLOAD, 0)
            VideoKeyTracker.unmark(downloadHelper.buildFileName(model?.article?.video?.id))
            return
        }

        if (StringUtils.equal("4g_deny", event.key)) {
            view.updateDownloadStatus(BuzzVideoDownloadView.DOWNLOADSTAUTS.DOWNLOAD, 0)
            VideoKeyTracker.unmark(downloadHelper.buildFileName(model?.article?.video?.id))
            return
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCommentCloseEvent(event: VideoCommentCloseEvent) {
        // A card that is playing ignores comment-close events.
        if (view.isPlaying()) {
            return
        }

        val article = model?.article ?: return
        if (article.groupId != event.commentId) {
            return
        }

        val playerHelper = mConfig.helper
        // This handler goes on only while the player is active.
        if (playerHelper == null || !playerHelper.enabled) return

        val paramMap = LinkedHashMap<String, Any>()
        EventParamsBuilder.putCommonParams(eventParamHelper, paramMap)
        JSONObject(paramMap as Map<*, *>)

        val fragment = mConfig.helper?.mParentFragment ?: return
        val activity = fragment.activity ?: return
        // Immersive mode is turned off only when the fragment's activity is the one in front and
        // the helper has a video API, so a close event from a background activity does not change
        // the visible window.
        if (AppData.inst().getCurrentActivity() == activity && mConfig.helper?.videoApi != null) {
            if (mConfig.helper!!.enabled) {
                ActivityUtils.setImmersive(activity, false)
            }
        }
    }

    final override fun seekTo(downloadPosition: VideoCoreModel.Position) {
        // Two download paths. With the config downloader disabled, downloadHelper does the work
        // and the lambda runs on completion. Otherwise a MediaInfo is handed to the
        // VideoConfigProvider task queue, with DownloadCallback sending progress back to this
        // presenter.
        if (!BuzzModelConfig.buzzVideoDownloaderConfig.value.enableVideoDownloader) {
            downloadHelper.downloadVideo(downloadPosition) {
                if (downloadPosition == VideoCoreModel.Position.BuzzCoverDownload) {
                    // Only cover-triggered downloads tell observers; user-started downloads finish
                    // without a CoverDownloadAction.
                    notifyObservers(CoverDownloadAction())
                }
            }
        } else {
            val article = model?.article
            if (article == null) {
                return
            }
            val fileName = toMp4FileName(article.video?.id)
            // Duration falls back to 60 when the video has none. Example: an article whose video
            // lacks a duration is submitted with duration 60.
            val duration = article.video?.duration ?: 60
            val downloadUrl = article.video?.videoShareDownloadUrl ?: ""
            val uriList = ArrayList<String>()
            uriList.add(downloadUrl)
            val mediaInfo = MediaInfo(fileName, uriList, downloadPosition, duration)
            // Submitting needs a foreground activity and a registered provider; if either is
            // missing, the request is dropped with no button update.
            val activity: Activity = AppData.inst().getCurrentActivity() ?: return
            val videoProvider = ServiceRegistry.getFirstOrNull(VideoConfigProvider::class.java) ?: return
            videoProvider.getVideoConfig()?.submitTask(mediaInfo, BuzzVideoMediaPresenter.DownloadCallback(mediaInfo, this, downloadPosition), activity, eventParamHelper)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(JSONException::class)
    fun onCommentClickEvent(event: StatisticEvent) {
        if (view.isPlaying()) {
            return
        }

        val model = model ?: return
        var checkRs = false
        val playerHelper = mConfig.helper
        if (playerHelper != null) {
            checkRs = playerHelper.enabled
        }

        // The event must name this model's group and the helper must be enabled; otherwise another
        // card or a disabled player handles it.
        if (model.groupId != event.itemId || !checkRs) {
            return
        }

        val paramMap = LinkedHashMap<String, Any>()
        EventParamsBuilder.putCommonParams(eventParamHelper, paramMap)
        val jsonObject = JSONObject(paramMap as Map<*, *>)
        val fragment = mConfig.helper?.mParentFragment ?: return
        val activity: FragmentActivity = fragment.activity ?: return

        val article = mConfig.helper?.bundle?.article ?: return

        // A second check against the helper bundle's article: the comment sheet opens only for the
        // article the player holds, and only in the activity in front.
        if (AppData.inst().getCurrentActivity() != activity || event.itemId != article.mGroupId) {
            return
        }

        val fm = activity.supportFragmentManager
        val items = ArrayList<ArticleItem>()
        // Builds a one-item list with index 0 selected and registers it as list type 15, so the
        // comment sheet sees the clicked article as the current list.
        val item = ArticleItem(0)
        item.article = article
        items.add(item)
        val videoPlayingLists = FeedListData()
        videoPlayingLists.selectedIndex = 0
        videoPlayingLists.items = items
        AppData.inst().setListData(videoPlayingLists, 15, "0")//  列表类型: 15

        // The controller is bound to the model's article and refreshed before the fragment is
        // created, so its data is loading when the sheet appears.
        val serviceProvider = ServiceRegistry.getFirst(CommentFragmentFactory::class.java).createController(activity)
        if (serviceProvider != null) {
            serviceProvider.bind(model.article)
            serviceProvider.refresh()
        }
        val provider = ServiceRegistry.getFirst(CommentFragmentFactory::class.java)
        val commentFragment = provider.createFragmentById(article.mAuthorId.toLong())
        val arguments = if (commentFragment != null) commentFragment.arguments else null

        // Arguments are filled only when the event has statistics and the fragment has an
        // arguments bundle; otherwise the fragment is shown without source details.
        if (event.statistics != null && arguments != null) {
            arguments.putInt("list_type", 15)//  列表类型: 15
            arguments.putString("detail_source", jsonObject.toString())//  来源详情
            arguments.putString("detail_view", event.source)//  详情位置
            event.statistics.attachToBundle(arguments)
        }

        if (commentFragment != null) {
            val commentFragmentFactory = ServiceRegistry.getFirst(CommentFragmentFactory::class.java)
            // The sticky flag from the event is passed on, and CommentParamsProvider gives the
            // sheet the article's ids.
            commentFragmentFactory.showFragment(commentFragment, fm, BuzzVideoMediaPresenter.CommentParamsProvider(fm, article, event), event.sticky, true)
        }
    }

    final override fun setActionText(section: String?, playJob: () -> Unit) {
        val playerHelper = mConfig.helper
        // set when the cover click opened the immersive page instead of the normal handling
        var openedImmersive = false
        // Cover style 8 never opens the video feed from a tap. Other styles, or no helper, open it
        // when the video is marked immersive (1) or immersive mode is on. Example: style 3,
        // immersive 0, and both immersive switches on opens the feed.
        if (playerHelper == null || playerHelper.coverStyle != 8) {
            val immersive = model?.article?.video?.immersive
            if (immersive != null && immersive == 1 || checkAutoPlayAllowed) {

                val bModel = model

                if (bModel != null) {
                    bModel.openVideoFeed(view.getCtx(), eventParamHelper) {
                        withParam("category_name", mConfig.source)
                        withParam("section", section)
                    }
                }

                notifyObservers(VisibilityEvent())
                openedImmersive = true
            }
        }

        if (!openedImmersive) {
            // An "icon" tap runs the caller's play job; any other section goes to the superclass
            // tap handling.
            if (section == "icon") {
                playJob()
            } else {
                super.setTitle(section)
            }
        }

        // Caches the article by group id after every tap, whichever branch ran, so later lookups
        // by that id find it.
        model?.article?.apply {
            RandomIdCache.putById(groupId, this)
        }
    }

    final override fun setTitle(section: String?) {
        val playerHelper = mConfig.helper
        // set when the cover click opened the immersive page instead of the normal handling
        var openedImmersive = false
        // The same choice as setActionText, but an "icon" tap runs isAutoPlay here instead of a
        // job from the caller.
        if (playerHelper == null || playerHelper.coverStyle != 8) {
            val immersive = model?.article?.video?.immersive
            if (immersive != null && immersive == 1 || checkAutoPlayAllowed) {

                val bModel = model

                if (bModel != null) {
                    bModel.openVideoFeed(view.getCtx(), eventParamHelper) {
                        withParam("category_name", mConfig.source)
                        withParam("section", section)
                    }
                }

                notifyObservers(VisibilityEvent())
                openedImmersive = true
            }
        }

        if (!openedImmersive) {
            if (section == "icon") {
                isAutoPlay()
            } else {
                super.setTitle(section)
            }
        }

        model?.article?.apply {
            RandomIdCache.putById(groupId, this)
        }
    }


    final override fun setCoverImage(key: String, progress: Int, total: Int) {
        val article = model?.article ?: return
        // Progress for other files is ignored. The raw count becomes a percent. Example: progress
        // 37 of total 100 gives 37, which is DOWNLOADING. 100 of 100 gives 100, which takes the
        // completion branch. Negative values match neither branch. With total 0 and positive
        // progress, the float is infinite and toInt gives Int.MAX_VALUE, which counts as complete.
        if (StringUtils.equal(downloadHelper.buildFileName(article.video?.id), key)) {
            val progress = (progress * 1.0f / total * 100.0f).toInt()
            if (progress in 0..99) {
                view.updateDownloadStatus(BuzzVideoDownloadView.DOWNLOADSTAUTS.DOWNLOADING, progress)
            } else if (progress >= 100) {
                val activity = AppData.inst().getCurrentActivity()
                // The completion toast shows only when the front activity is a FragmentActivity;
                // the button, tracker and share-guide steps run either way.
                if (activity is FragmentActivity) {
                    ToastUtils.showTextRes(R.string.k4, Toast.LENGTH_SHORT)
                }
                view.updateDownloadStatus(BuzzVideoDownloadView.DOWNLOADSTAUTS.COMPLETE, 0)
                VideoKeyTracker.unmark(downloadHelper.buildFileName(model?.article?.video?.id))
                // The share guide is posted as an event only after a finished download, and only
                // if the checker allows it.
                if (ShareGuideChecker.shouldShowShareGuide()) {
                    EventBus.getDefault().post(ShareGuideParams(article, eventParamHelper))
                }
            }
        }
    }


    /**
     * Bridges the config downloader's callbacks to the presenter. Progress is forwarded with a
     * fixed total of 100, so the reported value is already a percent.
     */
    class DownloadCallback(val mediaInfo: MediaInfo, val presenter: BuzzVideoMediaPresenter, val position: VideoCoreModel.Position) : VideoEventReporter {
        override fun reportProgress(mediaKey: String, progress: Int, msg: String) {
            presenter.setCoverImage(mediaKey, progress, 100)
        }

        override fun reportSuccess(mediaKey: String, success: Boolean, msg: String, code: Short) {
            // Only the already-downloaded code is treated as a finished download; other success
            // codes change nothing here.
            if (code == ErrorMsg.VIDEO_HAS_BEEN_DOWNLOAD.value) {
                presenter.setCoverImage(mediaKey, 100, 100)
            }
        }

        /**
         * Start, pause and failure reports do not change the button.
         */
        override fun reportStart(mediaKey: String, msg: String) {}

        override fun reportPause(mediaKey: String, msg: String) {}

        override fun reportFailure(mediaKey: String, success: Boolean, msg: String, code: Short) {}

        override fun reportCancel(mediaKey: String, success: Boolean, msg: String, code: Short) {
            // A cancel with success false shows ERROR and ends share-guide checking. A cancel with
            // success true is treated as a finished download and goes through the full completion
            // path.
            if (!success) {
                ShareGuideChecker.checking = false
                presenter.view.updateDownloadStatus(BuzzVideoDownloadView.DOWNLOADSTAUTS.ERROR, 0)
                return
            }
            presenter.setCoverImage(mediaKey, 100, 100)
        }
    }

    /**
     * Supplies the comment sheet with ids taken from the article. The comment id is its group id
     * and the type is its article type.
     */
    class CommentParamsProvider(val fragmentManager: FragmentManager, val article: Article, val event: StatisticEvent) : CommentInfo {
        override fun getCommentId(): Long {
            return article.mGroupId
        }

        override fun getUserId(): Long {
            return article.mItemId
        }

        override fun getCommentType(): Int {
            return article.mArticleType
        }

    }

}

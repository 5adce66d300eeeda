/*
 * Turns a bound VideoMediaModel into a full-screen-width feed video card: it adds a waiting
 * (cover) layer and a toolbar layer to the media view, then decides after each playback whether to
 * replay or advance to the next item. A bind goes through bindMediaData, which re-registers with
 * EventBus, installs the media-view observers once, builds a fresh recorder, adds the waiting
 * layer and schedules play. isPlayable calls tryStartPlayback, which picks a bitrate stream and
 * loads the toolbar layer. The PLAY_COMPLETED observer either replays or asks the presenter's snap
 * helper to move on. EventBus subscribers pass fragment visibility to the layers, force looping
 * while a bottom dialog is open, and forward cache info. setEventParamHelper must run before the
 * first bind, because the lazy layers and setupCardRecorder read its lateinit field.
 */
package com.ss.android.buzz.immersive.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Toast
import app.buzz.share.lite.R
import com.bytedance.i18n.android.audio.service.state.AudioStateProvider
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.application.article.video.VideoConfig
import com.ss.android.buzz.BuzzVideo
import com.ss.android.buzz.feed.component.mediacover.IBuzzVideoMediaContract
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverBase
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverModel
import com.ss.android.buzz.feed.component.mediacover.model.VideoMediaModel
import com.ss.android.buzz.immersive.Layer.ImmersiveVideoLayer
import com.ss.android.buzz.immersive.Layer.NewCardVideoEventRecorder
import com.ss.android.buzz.immersive.Layer.WaitingLayer
import com.ss.android.buzz.immersive.base.BuzzArticleVideoMediaView
import com.ss.android.buzz.immersive.presenter.BuzzVideoFeedMediaPresenter
import com.ss.android.buzz.view.BuzzVideoDownloadView
import com.ss.android.detailaction.BottomActionDialog
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils
import com.ss.ttvideoframework.control.FragmentHolder
import com.ss.ttvideoframework.control.FragmentRef
import com.ss.ttvideoframework.event.VideoEvents
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Construction already registers the view with EventBus, so subscribed events can arrive before
 * any data is bound.
 */
open class BuzzDarkVideoMediaViewNewCard @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, i: Int = 0
) : BuzzArticleVideoMediaView<VideoMediaModel>(
    context,
    attributeSet,
    i
), IBuzzVideoMediaContract.VideoCoverView, ImmersiveViewLayer {
    /**
     * getPresenter, bindMediaData and the fragment event handlers all read this, so setPresenter
     * must be called first or they throw.
     */
    lateinit var mPresenter: IBuzzVideoMediaContract.VideoCoverPresenter

    override fun getPresenter(): IBuzzVideoMediaContract.VideoCoverPresenter = mPresenter

    override fun setPresenter(presenter: IBuzzVideoMediaContract.VideoCoverPresenter) {
        mPresenter = presenter
    }

    /**
     * Each call builds a new LinearLayout and does not cache it.
     */
    override fun getRootViewGroup(): ViewGroup {
        return LinearLayout(innerContext)
    }

    override fun getVideoPlayIcon(): View {
        return Button(innerContext)
    }

    /**
     * Binding the cover layer replaces plain initialization; bindCoverLayer calls super.initData
     * itself.
     */
    override fun initData(data: VideoMediaModel) {
        bindCoverLayer(data)
    }

    final override fun isPlaying(): Boolean = true

    override fun onDataBound(data: VideoMediaModel) {
        onReadyToPlay(data)
    }

    final override fun setViewVisible(viewType: IBuzzVideoMediaContract.ViewType, visible: Boolean) {
    }

    override fun updateDownloadStatus(status: BuzzVideoDownloadView.DOWNLOADSTAUTS, progress: Int) {
    }

    /**
     * Checking playability has side effects: it adds the toolbar layer, resets layer state and may
     * snap to the next item on failure.
     */
    final override fun isPlayable(data: VideoMediaModel): Boolean {
        return tryStartPlayback(data)
    }

    override fun bindData(data: VideoMediaModel) {
        bindMediaData(data)
    }

    /**
     * The payload is ignored, so a partial update does the same full bind as the one-argument
     * overload.
     */
    final override fun bindData(data: VideoMediaModel, payload: Any?) {
        bindMediaData(data)
    }

    private lateinit var mLocale: Locale

    override fun setLocale(locale: Locale) {
        mLocale = locale
    }

    lateinit var mEventParamHelper: EventParams

    /**
     * The incoming params are wrapped and labelled with the runtime class's simple name, so a
     * subclass reports under its own name. The flag is stored as "ON" or "OFF" from the immersive
     * cache switch.
     */
    override fun setEventParamHelper(eventParamHelper: EventParams) {
        mEventParamHelper = EventParams(eventParamHelper, this::class.java.simpleName)
        mEventParamHelper.putString(
            "video_cache_switch",
            if (AppController.getInstance().immersiveVideoCacheSwitch) "ON" else "OFF",
            false
        )
    }

    /**
     * Fragment events are ignored until update() has run once; nothing shown sets this back to
     * false.
     */
    private var canHandleFragmentEvents = false
    final override fun update() {
        canHandleFragmentEvents = true
    }

    /**
     * Set in tryStartPlayback; its playTimes limits how often PLAY_COMPLETED replays.
     */
    var cardBuzzVideo: BuzzVideo? = null

    /**
     * Snapshot of haveBeenReadyToPlayed, taken in bindCoverLayer before super.initData runs.
     */
    var tempHaveBeenReadyToPlayed = false

    /**
     * Set only when non-playable data is bound; after that, playable binds skip adding the waiting
     * layer and prepareData.
     */
    var hasBeenInit = false

    /**
     * Checked before resetting in releaseMedia so the lazy layer is not created only to be reset.
     */
    var hasbeenAddWaitingLayer = false

    var hasbeenAddToolBarLayer = false

    /**
     * Copied into the toolbar layer only when that lazy layer is first created; later changes do
     * not reach it.
     */
    var canDoubleClickLike: Boolean = true

    private var vEnabled = true

    override fun setVEnabled(v: Boolean) {
        vEnabled = v
    }

    override fun getCtx(): Context = innerContext

    open fun getCardType(): String {
        return "BuzzDarkVideoMediaViewNewCard"
    }

    fun addWaitingLayer() {
        if (hasbeenAddWaitingLayer) {
            return
        }

        hasbeenAddWaitingLayer = true
        addPlayerLayer(waitingLayer)
    }

    /**
     * Saved when a bottom dialog opens and restored when it closes.
     */
    var loopStateBeforeBarShow: Boolean = false

    internal var mediaData: VideoMediaModel? = null

    /**
     * When true, PLAY_COMPLETED never replays, whatever looping or the play-count rule say.
     */
    internal var forceRejectLooping = false

    /**
     * The two timestamps bracket registration and the card-type lookup; setupCardRecorder reports
     * the difference. getCardType is open and called here, so an override runs before the
     * subclass's own properties exist and should return a constant.
     */
    init {
        this.initBeginTime = System.currentTimeMillis()
        EventBus.getDefault().register(this)
        cardType = getCardType()
        this.initEndTime = System.currentTimeMillis()
    }

    final override fun onRequestStart() {}

    final override fun onRequestEnd() {}

    /**
     * A new recorder is built on every bind, with the article video's type and site and the fixed
     * values "video" and "landscape".
     */
    open fun setupCardRecorder(data: VideoMediaModel) {
        val video = data.article?.video
        cardRecorder = NewCardVideoEventRecorder(
            innerContext,
            video?.type,
            video?.site,
            "video",
            "landscape"
        )
        recorder?.bindArticle(data.article, mEventParamHelper)
        recorder?.setPlayScene(2)
        // 初始化时间大于0,才做传递;
        if (this.initEndTime > 0 && this.initBeginTime > 0) {
            recorder?.let {
                // For example, begin 1000 and end 1012 records 12 ms. Zeroing both values means
                // later binds skip this step, so it is reported once per instance.
                it.recordInitTime(true, this.initEndTime - this.initBeginTime)
                this.initEndTime = 0L
                this.initBeginTime = 0L
            }
        }
    }

    /**
     * Null whenever cardRecorder is not a NewCardVideoEventRecorder, and then every recorder?.
     * call in this class does nothing.
     */
    private val recorder: NewCardVideoEventRecorder?
        get() = cardRecorder as? NewCardVideoEventRecorder

    open fun getCoverLayer(): WaitingLayer = WaitingLayer(false)

    open fun onPlayStarted() {

    }

    open fun onReadyToPlay(data: VideoMediaModel) {
        // Show the progress bar only if playback has not started within a second
        waitingLayer.progressBar?.postDelayed({
            waitingLayer.progressBar?.takeIf { it.tag == "READY_TO_PLAY" }?.setVisibility(View.VISIBLE)
        }, 1000)
        // The tag is set after posting but before the 1000 ms runnable runs; if anything changes
        // the tag in that time, the bar stays hidden.
        waitingLayer.progressBar?.tag = "READY_TO_PLAY"
        // The buffering count restarts for each item, and the item is marked as seen so the snap
        // helper can track it.
        recorder?.setBufferingCount(0)
        (presenter as? BuzzVideoFeedMediaPresenter)?.snapHelper?.addSeenId(data.itemId)
    }

    /**
     * Created on first access through getCoverLayer. That access throws if setEventParamHelper has
     * not been called yet.
     */
    internal open val waitingLayer: WaitingLayer by lazy {
        val waitingLayer = getCoverLayer()
        waitingLayer.setEventParamHelper(mEventParamHelper)
        waitingLayer
    }


    open fun bindCoverLayer(mediaCoverBase: VideoMediaModel) {
        tempHaveBeenReadyToPlayed = haveBeenReadyToPlayed
        super.initData(mediaCoverBase)
        // A missing dimension falls back to screenWidth, so a video with no size is laid out as a
        // square.
        val videoWidth = getVideoWidth(mediaCoverBase) ?: screenWidth
        val videoHeight = getVideoHeight(mediaCoverBase) ?: screenWidth
        // A missing article throws. Display width, by integer division: with screenWidth 1080, a
        // 720x1280 video gives 1080*720/1280 = 607; a 1920x1080 video gives 1080.
        waitingLayer.bindArticle(
            mediaCoverBase.article ?: throw NullPointerException(),
            videoWidth,
            videoHeight,
            if (videoWidth <= videoHeight && videoHeight != 0) screenWidth * videoWidth / videoHeight else screenWidth,
            textureHeightSize,
            screenWidth,
            textureHeightSize
        )
        // Reset only if already added, so the lazy toolbar layer is not created here.
        if (hasbeenAddToolBarLayer) {
            immersiveToolBarLayer.resetState()
        }
    }

    internal open val immersiveToolBarLayer: ImmersiveVideoLayer by lazy {
        val immersiveVideoLayout = ImmersiveVideoLayer()
        immersiveVideoLayout.setEventParamHelper(mEventParamHelper)
        immersiveVideoLayout.mIsNeedLike = canDoubleClickLike
        immersiveVideoLayout
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaViewFragmentInvisible(fragmentHolder: FragmentHolder?) {
        // Only a holder whose fragment equals the presenter's current page is passed to every
        // layer.
        if (canHandleFragmentEvents && fragmentHolder != null &&
            fragmentHolder.fragment?.equals(presenter.getViewController()?.page) == true
        ) {
            mediaView.getLayers().forEach {
                it.value.bindFragment(fragmentHolder)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMediaViewFragmentVisible(fragmentRef: FragmentRef?) {
        // Same match against the presenter's page as the invisible handler, but each layer
        // receives the FragmentRef.
        if (canHandleFragmentEvents && fragmentRef != null &&
            fragmentRef.fragment?.equals(presenter.getViewController()?.page) == true
        ) {
            mediaView.getLayers().forEach {
                it.value.bindFragmentRef(fragmentRef)
            }
        }
    }

    /**
     * Re-registers with EventBus because refreshCover unregisters the view.
     */
    @Synchronized
    open fun bindMediaData(data: VideoMediaModel) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        this.fragmentActivity = presenter.getViewController()?.page?.activity
        // The view is reused across binds, so the observers are attached only once per instance.
        if (!observersRegistered) {
            observersRegistered = true
            playMediaView(VideoEvents.PLAY_COMPLETED) {
                sLoopedPlayback = true
                // Loop while the play count is below the video's play times, otherwise move on
                val realPlayTime = (recorder?.getPlayCount() ?: 0) + 1
                val totalPlayTime = cardBuzzVideo?.playTimes ?: -1
                // For example, play count 0 gives realPlayTime 1; with playTimes 3 it replays and
                // the count becomes 1. At count 2, realPlayTime is 3 >= 3, so it advances. A null
                // playTimes gives -1, which always counts as timed out.
                val isTimeOut = realPlayTime >= totalPlayTime
                if (!forceRejectLooping && (looping || !isTimeOut)) {
                    replay()
                    recorder?.let { it.setPlayCount(it.getPlayCount() + 1) }
                    return@playMediaView
                } else {
                    // In fullscreen it exits fullscreen first, then snaps after 500 ms; otherwise
                    // it snaps straight away.
                    if (mediaView.isFullScreen()) {
                        postDelayedAction()
                    } else {
                        (presenter as? BuzzVideoFeedMediaPresenter)?.snapHelper?.snapToNext()
                    }
                }
            }
            playMediaView(VideoEvents.RENDER_START) {
                hasBeenPlay = true
                // First play is recorded only for a render that is not a replay.
                if (!haveBeenRePlayed) {
                    recorder?.recordFirstPlay()
                }
                recorder?.recordDuration(duration)
                onPlayStarted()
            }
            playMediaView(VideoEvents.REPLAY_REQUESTED) {
                // A replay request counts only while this card has focus.
                if (mediaViewFocusing) {
                    replay()
                }
            }
        }

        visibility = View.VISIBLE
        mediaData = data
        // These are reset on every bind so state from the previous item does not carry over.
        innerRecordLoopState = false
        mediaView.setFirstTimeEngineError(true)
        // Installed only when null. releaseMedia clears this one, so the next bind installs it
        // again; nothing shown clears the URL-not-found callback. On error it shows a toast, then
        // snaps to the next item 1000 ms later if playAndStopHandler exists.
        if (methodInvokeWhenWrong == null) {
            methodInvokeWhenWrong = {
                ToastUtils.showText(resources.getString(R.string.kl), Toast.LENGTH_LONG)
                playAndStopHandler?.postDelayed({
                    (presenter as? BuzzVideoFeedMediaPresenter)?.snapHelper?.snapToNext()
                }, 1000)
            }
        }
        if (methodInvokeWhenUrlNotFound == null) {
            methodInvokeWhenUrlNotFound = {
                (presenter as? BuzzVideoFeedMediaPresenter)?.snapHelper?.snapToNext()
            }
        }
        setupCardRecorder(data)
        // Playable data is prepared only on the card's first bind, then always scheduled.
        // Non-playable data is prepared but never scheduled.
        if (data.playable) { // go to play
            if (!hasBeenInit) {
                addWaitingLayer()
                prepareData(data)
            }
            schedulePlay(data)
        } else {
            hasBeenInit = true
            addWaitingLayer()
            prepareData(data)
        }
    }

    /**
     * Null when the article or its video is missing; bindCoverLayer then uses screenWidth.
     */
    override fun getVideoWidth(data: VideoMediaModel): Int? {
        return data.article?.video?.width
    }

    override fun getVideoHeight(data: VideoMediaModel): Int? {
        return data.article?.video?.height
    }


    private var observersRegistered = false

    var scrollHandler: Handler? = null

    /**
     * Returns false, and snaps to the next item, when the article has no video or stream selection
     * throws.
     */
    fun tryStartPlayback(data: VideoMediaModel): Boolean {
        if (!hasbeenAddToolBarLayer) {
            hasbeenAddToolBarLayer = true
            addPlayerLayer(immersiveToolBarLayer)
        }

        if (sLoopedPlayback) {
            recorder?.recordPlayTrigger(false, null)
        } else {
            recorder?.recordPlayTrigger(false, null)
        }
        // This flag lives in the companion object, so every card shares it. PLAY_COMPLETED sets it
        // and this call clears it.
        sLoopedPlayback = false
        data.article?.video?.let {
            cardBuzzVideo = it
            val bitrateProvider = createVideoModel(it)
            val bitRate = try {
                ServiceRegistry.getFirst(VideoServiceProvider::class.java).getVideoPreloader().selectStream(
                    bitrateProvider
                )
            } catch (e: Exception) {
                (presenter as? BuzzVideoFeedMediaPresenter)?.snapHelper?.snapToNext()
                return false
            }
            // In fullscreen the layers keep their current state, but the method still returns
            // true.
            if (!mediaView.isFullScreen()) {
                waitingLayer.resetState()
                immersiveToolBarLayer.apply {
                    playerInited = true
                    pauseVideoView.setImageResource(R.drawable.or)
                    mediaCoverModel = data
                    currentBitrate = bitRate
                    videoBitRates = bitrateProvider
                    fullscreenTitleText.text = data.article?.title
                    videoWidth = data.article?.video?.width ?: 0
                    videoHeight = data.article?.video?.height ?: 0
                }
            }
            return true
        }
        (presenter as? BuzzVideoFeedMediaPresenter)?.snapHelper?.snapToNext()
        return false
    }


    var moreDialogShowing = false

    /**
     * The Handler uses the Looper of the thread that first calls this; releaseMedia removes its
     * pending callbacks and drops it.
     */
    @Synchronized
    fun postDelayedAction() {
        val runnable = Runnable {
            (presenter as? BuzzVideoFeedMediaPresenter)?.snapHelper?.snapToNext()
        }
        immersiveToolBarLayer.exitFullscreen(true)
        if (scrollHandler == null) {
            scrollHandler = Handler()
        }
        scrollHandler?.postDelayed(runnable, 500)
    }

    final override fun pauseMedia() {
        super.pauseMedia()
        // Play percent is recorded only for the focused card. Any exception from recording is
        // ignored, so pausing still finishes.
        if (mediaViewFocusing) {
            try {
                recorder?.recordPlayPercent(playPercent)
            } catch (e: Exception) {

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionDialogDismiss(dismissEvent: BottomActionDialog.DismissEvent) {
        if (mediaViewFocusing) {
            // Puts back the looping state saved when the dialog opened.
            looping = loopStateBeforeBarShow
            moreDialogShowing = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onActionDialogShow(showEvent: BottomActionDialog.ShowEvent) {
        if (mediaViewFocusing) {
            // Looping is forced on while the dialog is open so the video keeps replaying rather
            // than advancing.
            loopStateBeforeBarShow = mediaView.getLooping()
            looping = true
            moreDialogShowing = true
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCacheInfo(videoConfig: VideoConfig?) {
        if (mediaViewFocusing && videoConfig != null) {
            recorder?.recordCacheInfo(videoConfig.enabled, videoConfig.width)
        }
    }

    var mCoverWidth = ScreenUtils.getScreenWidth(innerContext)

    override fun getCoverWidth(): Int = mCoverWidth

    override fun setCoverWidth(width: Int) {
        mCoverWidth = width
    }

    companion object {
        /**
         * 是否已经进行了循环播放.
         */
        @JvmField
        var sLoopedPlayback: Boolean = false

        private val audioComponentService: AudioStateProvider by lazy {
            ServiceRegistry.getFirst(AudioStateProvider::class.java)
        }

    }

    /**
     * The card stays hidden until bindMediaData makes it visible again.
     */
    final override fun onBind() {
        visibility = View.GONE
    }

    final override fun releaseMedia() {
        super.releaseMedia()
        // Each layer is reset only if it was added, so neither lazy layer is created during
        // release.
        if (hasbeenAddWaitingLayer) {
            waitingLayer.resetState()
        }

        if (hasbeenAddToolBarLayer) {
            immersiveToolBarLayer.resetState()
        }

        scrollHandler?.removeCallbacksAndMessages(null)
        scrollHandler = null

        methodInvokeWhenWrong = null
    }

    /**
     * Unlike releaseMedia, this also releases the media view, passing whether playback started,
     * and unregisters from EventBus until the next bindMediaData.
     */
    override fun refreshCover() {
        waitingLayer.resetState()
        immersiveToolBarLayer.playerInited = false

        mediaView.release(true, hasBeenPlay)
        EventBus.getDefault().unregister(this)
    }

    final override fun onRequestError() {}

    /**
     * If the media view reports engine errors, a PLAY_ERROR is posted. Otherwise, after 1000 ms a
     * toast is shown and the URL-not-found callback, which snaps to the next item, runs.
     */
    final override fun onPlayParamsNotFound() {
        if (mediaView.shouldReportEngineErrors()) {
            mediaView.postEvent(VideoEvents.PLAY_ERROR, Error("PlayParamsNotFoundException"))
        } else {
            playAndStopHandler?.postDelayed({
                ToastUtils.showText(resources.getString(R.string.kl), Toast.LENGTH_LONG)
                methodInvokeWhenUrlNotFound?.invoke()
            }, 1000)
        }
    }

    /**
     * Handled the same way as missing play params, only with a different error message.
     */
    final override fun onPlayUrlNotFound() {
        if (mediaView.shouldReportEngineErrors()) {
            mediaView.postEvent(VideoEvents.PLAY_ERROR, Error("PlayUrlNotFoundException"))
        } else {
            playAndStopHandler?.postDelayed({
                ToastUtils.showText(resources.getString(R.string.kl), Toast.LENGTH_LONG)
                methodInvokeWhenUrlNotFound?.invoke()
            }, 1000)
        }
    }

}

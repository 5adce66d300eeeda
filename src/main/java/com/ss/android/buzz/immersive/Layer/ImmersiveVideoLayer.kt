/*
 * Builds the control overlay for an immersive video player: it inflates the toolbar into the media
 * view's root layout, wires the play/pause, seek bar, resolution picker and full-screen buttons,
 * and reacts to player events and EventBus events. createView must run first, because it stores
 * the context, registers with EventBus, binds every lateinit view and adds the player event
 * listeners that most other methods depend on. Tap, double-tap and drag gestures only take effect
 * after the first PREPARED event registers their listeners. Entering full screen moves the media
 * view into the activity's content view and hides that view's other children, and exitFullscreen
 * undoes this. Flags such as playerInited, isPrepared and isCommentDataSourceInited are shared
 * across the callbacks and cleared by resetState.
 */
package com.ss.android.buzz.immersive.Layer

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Message
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.Lifecycle
import app.buzz.share.lite.R
import com.bytedance.common.utility.handler.WeakHandler
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.share.core.ShareUtils
import com.ss.android.application.article.video.ResolutionChangeEvent
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.application.article.video.selection.StreamInfo
import com.ss.android.application.article.video.selection.StreamList
import com.ss.android.application.article.video.view.BitrateChoiceView
import com.ss.android.buzz.audio.widgets.event.bus.PauseAudioEvent
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.framework.page.slideback.AbsSlideBackActivity
import com.ss.android.buzz.comment.CommentFragmentFactory
import com.ss.android.buzz.comment.CommentInfo
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.eventbus.UserIdEvent
import com.ss.android.buzz.eventbus.HideCardEvent
import com.ss.android.buzz.eventbus.statistic.StatisticEvent
import com.ss.android.buzz.eventbus.statistic.VideoCommentCloseEvent
import com.ss.android.buzz.extensions.buildBzFeedActionModel
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.CommentAction
import com.ss.android.buzz.feed.component.action.DownloadPositionEvent
import com.ss.android.buzz.feed.component.action.ShareAction
import com.ss.android.buzz.feed.component.interactionbar.ActionBarConfig
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionModel
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.mediacover.model.VideoMediaModel
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.immersive.BuzzImmersiveActivity
import com.ss.android.buzz.immersive.base.BuzzBaseVideoMediaView
import com.ss.android.buzz.immersive.component.ActionBarContract
import com.ss.android.buzz.immersive.presenter.BuzzImmersiveActionBarPresenter
import com.ss.android.buzz.immersive.view.BuzzDarkActionBarView
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.buzz.view.VideTimeMoveIndicatorView
import com.ss.android.detailaction.ActionHelper
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.framework.statistic.event2.EventParamsBuilder
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.statusbar.StatusBarUtils
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.app.AppLocaleManager
import com.ss.ttvideoframework.control.FragmentHolder
import com.ss.ttvideoframework.control.FragmentRef
import com.ss.ttvideoframework.control.layer.BasePlayerLayer
import com.ss.ttvideoframework.ctr.TTMediaView
import com.ss.ttvideoframework.event.VideoEvents
import com.ss.ttvideoframework.util.TimeUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.Random

/**
 * The layer also serves as the IHandler for mHandler, whose only handled message hides the toolbar
 * after a delay.
 */
open class ImmersiveVideoLayer : BasePlayerLayer(), WeakHandler.IHandler, ImmersiveLayer {
    companion object {
        /**
         * Lives in the companion object, so one flag is shared by every instance.
         * onCommentClickEvent toggles it, and onVideoCommentCloseEvent clears it.
         */
        @JvmField
        var sCommentOpened = false
    }

    /** The media view this layer is added to: it is the layer's player and its view tool. */
    private val mediaView: TTMediaView
        get() = mediaViewTool as TTMediaView

    /**
     * Both counters are incremented and then reset to zero in the same onChangeResolution call, so
     * each VideoDegrade report carries a single change. For example, a manual switch reports
     * manual 1 and auto 0.
     */
    private var autoResolutionCount = 0
    private var manualResolutionCount = 0
    /**
     * Supplies the article used for downloads, comments, likes and seek statistics. When it is
     * null, those paths do nothing.
     */
    var mediaCoverModel: VideoMediaModel? = null
    /**
     * toggleFullscreen compares width with height to pick the vertical flag. Both values default
     * to 0, and 0 <= 0, so an unset size counts as vertical.
     */
    var videoWidth = 0
    var videoHeight = 0
    /**
     * Assigned outside this code. It gates the EventBus handlers, orientation handling and
     * resuming in bindFragmentRef.
     */
    var playerInited = false
    /**
     * PREPARED can fire once per prepare, so this flag ensures the gesture listeners are added
     * only the first time.
     */
    private var isListenerRegistered = false
    private var timeMoveIndicatorView: VideTimeMoveIndicatorView? = null
    /**
     * Set when the first horizontal move of a drag records the start percent. handleScrollEnd
     * clears it so the next drag records a fresh base.
     */
    private var isSeekBaseRecorded = false
    /**
     * handleScroll clears this at the start of every move event and sets it again only in the seek
     * branch. handleScrollEnd therefore seeks only if the last move was a horizontal seek.
     */
    private var isGestureSeeking = false
    /**
     * Playback position as a whole percent of the duration, taken once at the start of a
     * horizontal drag.
     */
    private var mPlayingStartedGestureProgress = 0
    /**
     * Percent of the duration to seek to, computed as the start percent plus the scaled horizontal
     * distance.
     */
    private var targetPlayProgress = 0f
    /**
     * Once a horizontal drag has begun, later vertical moves in the same gesture skip the volume
     * branch until handleScrollEnd resets this.
     */
    private var isGestureStarted = false
    var currentBitrate: StreamInfo? = null
    var videoBitRates: StreamList? = null
    /**
     * Null means bindFragment has not saved a rotation setting, so bindFragmentRef leaves the
     * setting alone.
     */
    private var savedRotateEnable: Boolean? = null
    /**
     * Recorded by onPause and by bindFragment. onResume restarts playback only when it is true.
     */
    private var wasPlayingBeforePause = false
    /**
     * true between onPause and onResume. When it is set, bindFragment keeps the playing state that
     * onPause already saved.
     */
    private var isPaused = false
    /**
     * Makes initActionBarData run once per data source. resetState clears it so the next call
     * registers the observer again.
     */
    private var isCommentDataSourceInited = false
    private var userPaused = false
    /**
     * Playing state captured when the comments open. The close event resumes playback only if this
     * is true or the player was not yet prepared.
     */
    private var wasPlayingBeforeComment = false
    /**
     * Created lazily in getActionBarView, and only the first time.
     */
    private lateinit var actionBarView: BuzzDarkActionBarView
    private lateinit var contentView: ViewGroup
    private lateinit var buildBzFeedActionModel: BuzzActionModel
    private var mLikeDrawable: Drawable? = null
    lateinit var allLayout: ViewGroup
    lateinit var toolbarRelative: ConstraintLayout
    private lateinit var fullscreenTitleLayout: LinearLayout
    lateinit var pauseVideoView: ImageView
    private lateinit var timeCurrentText: TextView
    private lateinit var videoSeekBar: SeekBar
    private lateinit var timeRemainText: TextView
    lateinit var resolutionText: TextView
    lateinit var fullscreenTitleText: TextView
    lateinit var fullscreenButton: ImageView
    lateinit var voiceProgressBar: ProgressBar
    lateinit var voiceIcon: ImageView
    private lateinit var fullscreenBackView: ImageView
    lateinit var bottomBarContainer: LinearLayout
    /**
     * Last progress value reported by the seek bar. onStopTrackingTouch seeks to it.
     */
    private var seekProgress = 0
    /**
     * true while the user drags the seek bar, so PROGRESS_UPDATE does not overwrite the time
     * labels or the thumb.
     */
    private var isSeeking = false
    /**
     * Set in createView to 100 divided by the screen width. On a 1080 px wide screen one pixel is
     * about 0.0926 percent, so a 540 px drag equals 50 percent.
     */
    private var mPixelToPercentRatio = 0f
    /**
     * Zero means no start volume has been recorded. It is read from the progress bar on the first
     * vertical move and reset in handleScrollEnd.
     */
    private var volumeStartProgress = 0
    /**
     * Null until createView runs and again after onDestroy. Many paths check it before touching
     * the presenter or reporting.
     */
    private var context: Context? = null
    private var bitrateChoiceView: BitrateChoiceView? = null
    lateinit var mEventParamHelper: EventParams
    private var isPrepared = false
    /**
     * Set whenever a comment click is handled, and cleared when the comment-close event arrives.
     */
    var isCommentShowing = false
        private set
    private val layerTag = "ImmersiveToolBarLayer"
    /**
     * Buffer for getLocationOnScreen. Its starting values are overwritten before each read.
     */
    private val location = IntArray(2) { 10 }
    /**
     * The what value of the delayed hide message sent through mHandler and matched in handleMsg.
     */
    private val hideToolBarSignal = 1001
    private val hideToolBarDelayMillis = 3000
    /**
     * Passed to the player as startType on PLAY_START. Dragging the seek bar sets it to 1,
     * PLAY_START turns any other value into 0, and resetState sets it back to 2.
     */
    private var voiceState = 2
    private var detailActionService: ActionHelper = ServiceRegistry.getFirst(ActionHelper::class.java)
    private val sharePosition = DetailActionRegistry.DetailActions.videoFullscreen

    /**
     * The first access builds the action bar view through getActionBarView, so bottomBarContainer
     * must already be bound by createView. mEventParamHelper must also be set by then, or Kotlin
     * throws UninitializedPropertyAccessException for the lateinit property.
     */
    val actionBarPresenter: IBuzzActionBarContract.ActionBarPresenter? by lazy {
        val position = BuzzActionBarPosition.VIDEO_FULLSCREEN
        val locale = AppLocaleManager.getInstance().locale
        val config = ActionBarConfig(detailActionService, position, true, sharePosition, locale)
        BuzzImmersiveActionBarPresenter(getActionBarView() as ActionBarContract.ActionBarView, config, mEventParamHelper)
    }

    /**
     * Registered on the presenter by initActionBarData. It handles download, comment and share
     * actions from the full-screen action bar.
     */
    private var actionObserver: Observer<in ComponentEvent> = object : Observer<ComponentEvent> {
        override fun onAction(action: ComponentEvent) {
            // The download branch only runs when the article allows comments. It flips userRepin
            // between 0 and 1, and any nonzero value becomes 0.
            if (action is DownloadPositionEvent) {
                val article = mediaCoverModel?.article
                if (article != null && article.actionControl.enableComment) {
                    if (article.userRepin == 0) {
                        article.userRepin = 1
                    } else {
                        article.userRepin = 0
                    }
                    // Runs on the main dispatcher. When the article has no share download URL, one
                    // is fetched on the API dispatcher and awaited. The download starts only if
                    // the context is an Activity and the URL is not empty.
                    GlobalScope.launch(ThreadPools.mainDispatcher) {
                        var url: String? = article.video?.videoShareDownloadUrl
                        // Built with a string template, so a video id of 123 gives "123.mp4", and
                        // a missing video gives "null.mp4".
                        val fileName = "${article.video?.id}.mp4"
                        if (TextUtils.isEmpty(url)) {
                            url = GlobalScope.async(ThreadPools.apiDispatcher) {
                                videoDownloadUtils.fetchVideoWithLogo(article.video?.id)
                            }.await()
                        }
                        val activity = context as? Activity
                        if (activity != null && !TextUtils.isEmpty(url)) {
                            videoDownloadUtils.tryDownloadVideoByUrl(activity, url, fileName, mEventParamHelper,
                                    VideoCoreModel.Position.BuzzFeedActionBar)
                        }
                    }
                }
                return
            }
            // The click statistic is reported even when comments are disabled. The StatisticEvent
            // posted afterwards is received by this same layer in onCommentClickEvent, which opens
            // the comments.
            if (action is CommentAction) {
                val article = mediaCoverModel?.article
                if (article != null) {
                    val commentEvent = StatisticEventUtils.ArticleCommentIconClick()
                    commentEvent.position = "cell_comment_icon"
                    mEventParamHelper.putString("comment_write_position", "auto", false)
                    commentEvent.combineMapV3(EventParamsBuilder.buildCommentParams(mEventParamHelper, null))
                    EventReporter.report(context, commentEvent)
                    if (!article.actionControl.enableComment) {
                        ToastUtils.showTextRes(R.string.iq, Toast.LENGTH_SHORT)
                        return
                    }
                    val clickEvent = StatisticEvent(article.groupId, mEventParamHelper, "immersive_video_fullscreen")
                    EventBus.getDefault().post(clickEvent)
                }
                return
            }
            // Share actions pause playback unless ShareUtils says playback should continue in this
            // context.
            if (action is ShareAction && !ShareUtils.shouldKeepPlaying(context)) {
                pausePlayback()
            }
        }
    }

    private var videoDownloadUtils: IVideoDownloadUtils =
            ServiceRegistry.getFirst(VideoServiceProvider::class.java).downloadUtils
    /**
     * Pool of heart views reused by showLikeAnimation. It holds at most maxLikeViewCache (3)
     * views.
     */
    private var mLikeViews: Queue<ImageView> = LinkedList()
    /**
     * Set in createView to 72 dp high and 79 dp wide. The -1 values only stand until then.
     */
    private var mLikeViewHeight = -1
    private var mLikeViewWidth = -1
    private var random = Random()
    private val maxLikeViewCache = 3
    /**
     * When false, showLikeAnimation does nothing, so double taps still like without showing the
     * heart.
     */
    var mIsNeedLike = true
    /**
     * The WeakHandler delivers its messages to handleMsg on this layer.
     */
    private val mHandler = WeakHandler(this)
    /**
     * false between bindFragment and bindFragmentRef. Comment clicks are ignored while it is
     * false.
     */
    private var isForeground = true

    /**
     * The current position is read before pausing, the source is switched, and the start time is
     * set to that position, so playback continues from the same point at the new stream. Any
     * exception is printed and swallowed.
     */
    fun changeDataSource(url: String) {
        try {
            val player = mediaView
            if (player != null) {
                val currentPlaybackTime = player.getCurrentPlaybackTime()
                player.pause()
                player.setDataSource(url)
                player.setStartTime(currentPlaybackTime)
                resumePlayback()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Showing the toolbar restarts the three-second hide timer. Hiding it only changes its
     * visibility.
     */
    open fun setToolbarVisible(visible: Boolean) {
        if (visible) {
            sendHideToolbarDelayed()
        }
        toolbarRelative.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Back is consumed only in full screen, where it leaves full screen instead of closing the
     * page.
     */
    final override fun onBackPressed(): Boolean {
        if (mediaViewTool.isFullScreen()) {
            toggleFullscreen()
            return true
        }
        return false
    }

    /**
     * Removing any pending hide message first keeps only one hide queued, so each call restarts
     * the full 3000 ms countdown.
     */
    fun sendHideToolbarDelayed() {
        mHandler.removeMessages(hideToolBarSignal)
        val message = mHandler.obtainMessage(hideToolBarSignal)
        mHandler.sendMessageDelayed(message, hideToolBarDelayMillis.toLong())
    }

    /**
     * The pause button icon is switched so it matches the new playing state.
     */
    fun resumePlayback() {
        mediaView.play()
        pauseVideoView.setImageResource(R.drawable.or)
    }

    fun pausePlayback() {
        mediaView.pause()
        pauseVideoView.setImageResource(R.drawable.ot)
    }

    /**
     * The presenter's observer list is cleared only when initActionBarData has run and the context
     * exists, which avoids creating the lazy presenter just to clear it. Full screen is left with
     * the vertical flag set to false.
     */
    fun resetState() {
        playerInited = false
        isPrepared = false
        videoSeekBar.progress = 0
        if (isCommentDataSourceInited && context != null) {
            actionBarPresenter?.getMObserverList()?.clear()
        }
        isCommentDataSourceInited = false
        voiceState = 2
        setToolbarVisible(false)
        if (mediaViewTool.isFullScreen()) {
            exitFullscreen(false)
        }
    }

    /**
     * Slides the current picker right by its own width over 200 ms, then removes it. The view is
     * captured first, so a picker created meanwhile is not nulled when the old one finishes. With
     * no picker, nothing starts.
     */
    fun removeBitrateChoiceView() {
        val oldView = bitrateChoiceView
        val animation = TranslateAnimation(0.0f, bitrateChoiceView?.measuredWidth?.toFloat() ?: 0.0f, 0.0f, 0.0f)
        animation.duration = 200L
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                allLayout.removeView(oldView)
                if (bitrateChoiceView === oldView) {
                    bitrateChoiceView = null
                }
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationStart(animation: Animation) {
            }
        })
        bitrateChoiceView?.startAnimation(animation)
    }

    /**
     * When the player is already in full screen this calls exitFullscreen; otherwise
     * enterFullscreen. The video counts as vertical when width <= height, so 720x1280 and a square
     * 1080x1080 are both vertical.
     */
    fun toggleFullscreen() {
        // The action bar data is loaded before the switch, so the bar shown in full screen already
        // reflects the article.
        initActionBarData()
        val isFullScreen = mediaViewTool.isFullScreen()
        if (isFullScreen) {
            exitFullscreen(videoWidth <= videoHeight)
            return
        }
        enterFullscreen(videoWidth <= videoHeight)
    }

    /**
     * The view is created only once, using the application context when the layer has none. It is
     * added to bottomBarContainer at full width (-1 is MATCH_PARENT) and 60 dp high, and stays
     * hidden until enterFullscreen shows it.
     */
    fun getActionBarView(): BuzzDarkActionBarView {
        val context = this.context ?: BaseApplication.getInstance()
        if (context != null && !::actionBarView.isInitialized) {
            actionBarView = BuzzDarkActionBarView(context)
            actionBarView.theme = 4
            actionBarView.setActionPadding(5.0f, 0.0f, 5.0f, actionBarView.context.resources.getColor(R.color.ba))
            actionBarView.setAnimEnable(false)
            actionBarView.visibility = View.GONE
            bottomBarContainer.addView(actionBarView, -1, ScreenUtils.dpToPx(60).toInt())
        }
        return actionBarView
    }

    /**
     * With a context present, this hides the presenter, subscribes actionObserver and loads the
     * article's action model with viewType 1 and enabled. The flag is set even when the presenter
     * or article is missing, so no retry happens until resetState.
     */
    fun initActionBarData() {
        if (!isCommentDataSourceInited && context != null) {
            val presenter = actionBarPresenter
            if (presenter != null) {
                presenter.updateVisibility(false, false)
                presenter.addObserver(actionObserver)
                presenter.onAction()
                val article = mediaCoverModel?.article
                if (article != null) {
                    buildBzFeedActionModel = article.buildBzFeedActionModel(null)
                    buildBzFeedActionModel.viewType = 1
                    buildBzFeedActionModel.enabled = true
                    presenter.setBarState(buildBzFeedActionModel)
                }
            }
            isCommentDataSourceInited = true
        }
    }

    /**
     * Must be called before the presenter or any statistic code reads mEventParamHelper.
     */
    override fun setEventParamHelper(eventParamHelper: EventParams) {
        mEventParamHelper = eventParamHelper
    }

    /**
     * Only the context is dropped and EventBus is unregistered. Views, listeners and queued
     * handler messages stay in place.
     */
    final override fun onDestroy(context: Context) {
        this.context = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Only the hide-toolbar message is handled; any other what value is ignored.
     */
    override fun handleMsg(msg: Message) {
        if (msg.what == hideToolBarSignal) {
            setToolbarVisible(false)
        }
    }

    /**
     * The return value of onBackPressed is ignored here. Outside full screen this event does
     * nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackEvent(event: ImmersiveBackEvent) {
        if (playerInited) {
            onBackPressed()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveHideCardEvent(event: HideCardEvent) {
        if (playerInited) {
            pausePlayback()
        }
    }

    /**
     * The playing state is read before pausing, because pausing would make isPlaying false.
     */
    final override fun onPause(context: Context) {
        isPaused = true
        wasPlayingBeforePause = mediaView.isPlaying()
        pausePlayback()
    }

    /**
     * Shows the quality level of the current bitrate with a trailing "P", so a level of 720
     * displays as "720P".
     */
    private fun updateResolutionText() {
        val resolutionHelper = ServiceRegistry.getFirst(VideoServiceProvider::class.java).videoPlayerConfig
        resolutionText.text = resolutionHelper.getQualityLevel(currentBitrate).toString() + "P"
    }

    /**
     * Playback restarts only if it was playing before the pause. The icon is then synced if the
     * player is playing anyway.
     */
    final override fun onResume(context: Context) {
        isPaused = false
        if (playerInited && wasPlayingBeforePause) {
            resumePlayback()
        }
        if (mediaView.isPlaying()) {
            pauseVideoView.setImageResource(R.drawable.or)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVideoCommentCloseEvent(event: VideoCommentCloseEvent) {
        // Resumes only if the player was not prepared yet, or if it was playing when the comments
        // opened. Looping and the opened flag are always cleared.
        if (playerInited) {
            isCommentShowing = false
            val context = this.context
            if (context != null && (!isPrepared || wasPlayingBeforeComment)) {
                onResume(context)
            }
            mediaView.setLooping(false)
            sCommentOpened = false
        }
    }

    /**
     * This runs when the page moves to the background. isForeground is cleared first, so comment
     * clicks are ignored from then on.
     */
    final override fun bindFragment(fragment: FragmentHolder) {
        isForeground = false
        // When onPause already ran, its saved playing state is kept. Rotation to full screen is
        // turned off while the page is hidden and restored in bindFragmentRef.
        if (playerInited && !isPaused) {
            wasPlayingBeforePause = mediaView.isPlaying()
            savedRotateEnable = mediaViewTool.getRotateToFullScreenEnable()
            mediaViewTool.setRotateToFullScreenEnable(false)
            setToolbarVisible(false)
            if (context != null) {
                pausePlayback()
            }
        }
    }

    /**
     * Each change is counted and reported at once, then the counters return to zero. The preloader
     * then picks a stream from videoBitRates. A null result leaves the source unchanged, and
     * exceptions are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeResolution(event: ResolutionChangeEvent) {
        if (!playerInited) {
            return
        }
        if (event.isManual) {
            manualResolutionCount++
        } else {
            autoResolutionCount++
        }
        val resolutionEvent = StatisticEventUtils.VideoDegrade()
        resolutionEvent.combineMapV3(EventParamsBuilder.buildVideoBaseParams(mEventParamHelper, null))
        resolutionEvent.mManualCount = manualResolutionCount
        resolutionEvent.mAutoCount = autoResolutionCount
        EventReporter.report(context, resolutionEvent)
        manualResolutionCount = 0
        autoResolutionCount = 0
        try {
            val bitRate = ServiceRegistry.getFirst(VideoServiceProvider::class.java).videoPreloader
                    .selectStream(videoBitRates) ?: return
            changeDataSource(bitRate.url)
        } catch (e: Exception) {
        }
    }

    /**
     * Returns early unless the player is in full screen, then shows the content children again,
     * puts the media view back and calls exitFullScreen.
     */
    fun exitFullscreen(isVertical: Boolean) {
        if (!mediaViewTool.isFullScreen()) {
            return
        }
        // The screen is kept on both when entering and when leaving full screen.
        allLayout.keepScreenOn = true
        getActionBarView().visibility = View.GONE
        // The layer notifies others with layerTypeB here, and with layerTypeA when entering full
        // screen.
        sendEvent(ImmersiveLayerConstants.layerTypeB)
        for (child in contentView.children) {
            child.visibility = View.VISIBLE
        }
        mediaViewTool.mediaViewGetBack()
        mediaView.setVerticalVideo(isVertical)
        mediaViewTool.exitFullScreen()
        fullscreenButton.setImageResource(R.drawable.a2_)
        fullscreenTitleLayout.visibility = View.GONE
        // In BuzzImmersiveActivity the status bar stays hidden after leaving full screen. Other
        // activities show it again.
        if ((context as? BuzzImmersiveActivity) != null) {
            StatusBarUtils.setStatusBarVisible(context as? Activity, false)
            return
        }
        StatusBarUtils.setStatusBarVisible(context as? Activity, true)
    }

    /**
     * Hides every child of the activity content view and moves the media view into that view
     * before calling enterFullScreen.
     */
    fun enterFullscreen(isVertical: Boolean) {
        // The audio pause is posted before the full-screen check, so it goes out even when already
        // in full screen.
        EventBus.getDefault().post(PauseAudioEvent("ImmersiveToolBarLayer"))
        if (mediaViewTool.isFullScreen()) {
            return
        }
        allLayout.keepScreenOn = true
        getActionBarView().visibility = View.VISIBLE
        setToolbarVisible(true)
        sendEvent(ImmersiveLayerConstants.layerTypeA)
        for (child in contentView.children) {
            child.visibility = View.GONE
        }
        // An Android view can have only one parent, so the media view is detached before being
        // attached to the content view.
        mediaViewTool.detachFromParent()
        mediaViewTool.attachTo(contentView)
        mediaView.setVerticalVideo(isVertical)
        mediaViewTool.enterFullScreen()
        fullscreenButton.setImageResource(R.drawable.a2a)
        fullscreenTitleLayout.visibility = View.VISIBLE
        StatusBarUtils.setStatusBarVisible(context as? Activity, false)
    }

    /**
     * Handles the StatisticEvent posted by actionObserver. It opens the comment fragment and loops
     * the video while the comments are shown. Both playerInited and isForeground must be true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCommentClickEvent(event: StatisticEvent) {
        if (playerInited && isForeground) {
            isCommentShowing = true
            // A second click event closes the toggle instead of opening the comments again
            if (sCommentOpened) {
                sCommentOpened = false
                return
            }
            sCommentOpened = true
            // Captured before looping is turned on, so closing the comments resumes playback only
            // if it was already playing.
            wasPlayingBeforeComment = mediaView.isPlaying()
            mediaView.setLooping(true)
            // Common event params are serialized to JSON and passed to the fragment as
            // detail_source.
            val map = LinkedHashMap<String, Any?>()
            EventParamsBuilder.putCommonParams(mEventParamHelper, map)
            val jsonObject = JSONObject(map)
            // A BuzzAbsActivity is needed for its fragment manager. With any other context nothing
            // is shown.
            val activity = context as? BuzzAbsActivity ?: return
            val article = mediaCoverModel?.article
            if (article != null) {
                val fragmentManager = activity.supportFragmentManager
                // A comment controller is bound to the article and refreshed before the fragment
                // is shown.
                val commentPreloader = ServiceRegistry.getFirst(CommentFragmentFactory::class.java).createController(activity)
                if (commentPreloader != null) {
                    commentPreloader.bind(article)
                    commentPreloader.refresh()
                }
                val commentService = ServiceRegistry.getFirst(CommentFragmentFactory::class.java)
                // The fragment is created from the author id, falling back to 0 when the article
                // has no user.
                val fragment = commentService.createFragmentById(article.user?.authorId ?: 0L)
                val bundle = fragment?.arguments
                // Extra arguments are written only when the event carries statistics and the
                // fragment has an arguments bundle.
                if (event.statistics != null && bundle != null) {
                    bundle.putInt("list_type", 15)
                    bundle.putString("detail_source", jsonObject.toString())
                    bundle.putString("detail_view", event.source)
                    event.statistics.attachToBundle(bundle)
                }
                if (fragment != null) {
                    ServiceRegistry.getFirst(CommentFragmentFactory::class.java).showFragment(fragment, fragmentManager,
                            object : CommentInfo {
                                override fun getCommentId(): Long = article.groupId

                                override fun getUserId(): Long = article.itemId

                                override fun getCommentType(): Int = article.aggrType
                            }, event.sticky, true)
                }
            }
        }
    }

    /**
     * EventBus registration happens before the Activity check, so a non-Activity context is still
     * registered. Both paths return null. Because inflate is given a root, it returns that root,
     * so allLayout is the media view's root layout itself and must be a RelativeLayout.
     */
    final override fun createView(context: Context): View? {
        this.context = context
        EventBus.getDefault().register(this)
        if ((context as? Activity) == null) {
            return null
        }
        contentView = (context as Activity).findViewById<View>(android.R.id.content) as ViewGroup
        allLayout = LayoutInflater.from(context).inflate(R.layout.ss, mediaViewTool.getMediaViewRootLayout()) as RelativeLayout
        mLikeViewHeight = ScreenUtils.dpToPx(context, 72.0f).toInt()
        mLikeViewWidth = ScreenUtils.dpToPx(context, 79.0f).toInt()
        mPixelToPercentRatio = 100.0f / ScreenUtils.getScreenWidth(context)
        // The non-null assertions throw at once if the inflated layout lacks any of these ids. The
        // time move indicator is the only optional view.
        toolbarRelative = allLayout.findViewById(R.id.toolbar_relative)!!
        pauseVideoView = allLayout.findViewById(R.id.pause_video)!!
        timeCurrentText = allLayout.findViewById(R.id.time_elapsed)!!
        videoSeekBar = allLayout.findViewById(R.id.video_seekbar)!!
        timeRemainText = allLayout.findViewById(R.id.time_remain)!!
        resolutionText = allLayout.findViewById(R.id.bitrate_icon)!!
        fullscreenButton = allLayout.findViewById(R.id.fullscreen_btn)!!
        voiceProgressBar = allLayout.findViewById(R.id.voice_progressbar)!!
        voiceIcon = allLayout.findViewById(R.id.voice_icon)!!
        fullscreenBackView = allLayout.findViewById(R.id.video_fullscreen_back)!!
        fullscreenTitleLayout = allLayout.findViewById(R.id.video_fullscreen_title_layout)!!
        fullscreenTitleText = allLayout.findViewById(R.id.video_fullscreen_title)!!
        bottomBarContainer = allLayout.findViewById(R.id.bottom_bar_container)!!
        timeMoveIndicatorView = allLayout.findViewById(R.id.mp4_media_time_move_indicator_view)
        // The button acts on the player's real paused state rather than on its icon, and every
        // press restarts the hide timer.
        pauseVideoView.setOnClickListener {
            if (mediaView.isPaused()) {
                userPaused = false
                resumePlayback()
            } else {
                userPaused = true
                pausePlayback()
            }
            setToolbarVisible(true)
        }
        fullscreenBackView.setOnClickListener {
            toggleFullscreen()
        }
        // The seek bar callbacks share this local through their closure, keeping the progress at
        // the start of the current drag.
        var startProgress = 0
        val videoBitRateManager = ServiceRegistry.getFirst(VideoServiceProvider::class.java).videoPreloader
        // The resolution button is shown only when the preloader reports itself enabled.
        if (videoBitRateManager.isEnabled) {
            resolutionText.visibility = View.VISIBLE
        } else {
            resolutionText.visibility = View.GONE
        }
        videoSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Setting voiceState to 1 marks the next PLAY_START as following a drag. Slide-back is
            // turned off so the drag does not swipe the page away.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                startProgress = seekBar.progress
                isSeeking = true
                voiceState = 1
                (context as? AbsSlideBackActivity)?.setSlideEnabled(false)
            }

            // Seeks to the last tracked progress. The direction compares the final progress with
            // the start progress, and an unchanged value counts as "Backward", for example start
            // 30 and end 30.
            override fun onStopTrackingTouch(bar: SeekBar?) {
                isSeeking = false
                if (bar != null) {
                    mediaView.seekTo(progressToTime(seekProgress).toInt())
                }
                sendSeekEvent(StatisticEventUtils.VideoSeek(), mediaViewTool.isFullScreen(),
                        if ((bar?.progress ?: 0) > startProgress) "Forward" else "Backward", false)
                (context as? AbsSlideBackActivity)?.setSlideEnabled(true)
            }

            // During a drag only user changes update the label. Otherwise every change, including
            // thumb moves from PROGRESS_UPDATE, refreshes seekProgress.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (!isSeeking || fromUser) {
                    seekProgress = progress
                    timeCurrentText.text = TimeUtils.formatTime(progressToTime(seekProgress))
                }
                if (fromUser) {
                    setToolbarVisible(true)
                }
            }
        })
        // A button press is recorded as a manual switch (is_auto_fullscreen 0), while orientation
        // changes record 1.
        fullscreenButton.setOnClickListener {
            mEventParamHelper.putInt("is_auto_fullscreen", 0)
            toggleFullscreen()
        }
        // Hides the toolbar, slides out any previous picker and builds a new one from the known
        // streams.
        resolutionText.setOnClickListener {
            setToolbarVisible(false)
            removeBitrateChoiceView()
            val resolutionHelper = ServiceRegistry.getFirst(VideoServiceProvider::class.java).videoPlayerConfig
            bitrateChoiceView = BitrateChoiceView(this.context)
            val choiceView = bitrateChoiceView
            if (choiceView != null) {
                // Each option view carries its StreamInfo in its tag. A tap reports the choice,
                // updates the label and switches the source at the same position.
                choiceView.setClickListener(View.OnClickListener { view ->
                    removeBitrateChoiceView()
                    val bitRate = view.tag as? StreamInfo
                    if (bitRate != null) {
                        val chooseEvent = StatisticEventUtils.VideoDefinition()
                        chooseEvent.combineMapV3(EventParamsBuilder.buildVideoBaseParams(mEventParamHelper, null))
                        chooseEvent.mBitrateNum = bitRate.bitRate
                        chooseEvent.mDefinition = resolutionHelper.getQualityLevel(bitRate).toString() + "P"
                        chooseEvent.mDefinitionAction = "manual"
                        EventReporter.report(this.context, chooseEvent)
                        currentBitrate = bitRate
                        updateResolutionText()
                        changeDataSource(bitRate.url)
                    }
                })
                // Options are removed when their labels repeat, keeping the first stream for each
                // label. For example, streams labeled 720P, 720P and 480P give two options.
                val bitrateItems = ArrayList<BitrateChoiceView.BitrateOption>()
                val resolutionNames = ArrayList<String>()
                val bitRates = videoBitRates?.streams
                if (bitRates != null) {
                    for (bitRate in bitRates) {
                        val name = resolutionHelper.getQualityLevel(bitRate).toString() + "P"
                        if (!resolutionNames.contains(name)) {
                            resolutionNames.add(name)
                            bitrateItems.add(BitrateChoiceView.BitrateOption(name, bitRate))
                        }
                    }
                }
                // The selected index is found by the current bitrate's label. indexOf gives -1
                // when that label is not among the options.
                choiceView.populate(false, bitrateItems,
                        resolutionNames.indexOf(resolutionHelper.getQualityLevel(currentBitrate).toString() + "P"))
                // The picker is added hidden. The posted block runs after layout, when its width
                // is known, and slides it in from that width to 0 over 200 ms.
                choiceView.visibility = View.GONE
                val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT)
                // The view is wrapped to its width, full height, at the right edge.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)
                allLayout.addView(choiceView, params)
                choiceView.post {
                    choiceView.visibility = View.VISIBLE
                    ObjectAnimator.ofFloat(choiceView, "translationX", choiceView.width.toFloat(), 0.0f)
                            .setDuration(200L).start()
                }
            }
        }
        voiceProgressBar.visibility = View.GONE
        voiceIcon.visibility = View.GONE
        // The voice state becomes the player's startType and is passed to the preloader together
        // with this layer's string form and the current bitrate.
        addEventListener(VideoEvents.PLAY_START) {
            if (voiceState != 1) {
                voiceState = 0
            }
            mediaView.startType = voiceState
            videoBitRateManager.onStallStart(this.toString(), voiceState, currentBitrate)
        }
        addEventListener(VideoEvents.PLAY_COMPLETED) {
            mediaView.endType = 0
            videoBitRateManager.onStallEnd(this.toString(), voiceState, currentBitrate)
        }
        // Marks the player prepared, refreshes the resolution label and shows the full duration.
        addEventListener(VideoEvents.PREPARED) {
            isPrepared = true
            // Gesture callbacks are registered once, after the first prepare
            if (!isListenerRegistered) {
                isListenerRegistered = true
                addEventListener(VideoEvents.TOUCH) { handleSingleTap() }
                addEventListener(VideoEvents.DOUBLE_TAP) { data -> handleDoubleTap(data) }
                addEventListener(VideoEvents.MEDIAVIEW_CRAZY_CLICK) { data -> handleMultiTap(data) }
                addEventListener(VideoEvents.MEDIAVIEW_MOVE) { data -> handleScroll(data) }
                addEventListener(VideoEvents.MEDIAVIEW_UP) { handleScrollEnd() }
                addEventListener(VideoEvents.ORIENT_CHANGED) { data -> handleOrientationChanged(data) }
            }
            updateResolutionText()
            timeRemainText.text = TimeUtils.formatTime(mediaView.getDuration().toLong())
        }
        // The payload is a pair of current position and duration. Labels and the thumb stay
        // untouched while the user drags. If the lifecycle owner is below RESUMED, playback is
        // paused on each update, so it cannot keep running in the background.
        addEventListener(VideoEvents.PROGRESS_UPDATE) { data ->
            val pair = data as? Pair<*, *>
            if (pair != null) {
                val current = (pair.first as Number).toInt().toLong()
                val duration = (pair.second as Number).toInt().toLong()
                if (!isSeeking) {
                    timeCurrentText.text = TimeUtils.formatTime(current)
                    timeRemainText.text = TimeUtils.formatTime(duration)
                }
                if (!isSeeking) {
                    videoSeekBar.progress = TimeUtils.getPercent(current, duration)
                }
            }
            val lifeCycleOwner = mediaViewTool.getLifeCycleOwner()
            if (lifeCycleOwner != null) {
                val lifecycle = lifeCycleOwner.lifecycle
                if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    pausePlayback()
                }
            }
        }
        addEventListener(VideoEvents.ENGINE_EVENT_STREAM_CHANGED) {
            updateResolutionText()
        }
        // When the controller starts resetting, the preloader is reset, and the toolbar and seek
        // indicator are hidden.
        addEventListener(VideoEvents.CONTROLLER_ON_RESET_START) {
            videoBitRateManager.reset()
            if (toolbarRelative.visibility == View.VISIBLE) {
                setToolbarVisible(false)
            }
            timeMoveIndicatorView?.visibility = View.GONE
        }
        // toggleFullscreen only runs when the player reports full screen, so it always leaves full
        // screen here.
        addEventListener(VideoEvents.EXIT_FULLSCREEN) {
            if (mediaViewTool.isFullScreen()) {
                toggleFullscreen()
            }
        }
        // Subclasses override this hook to add their own player callbacks after the standard ones.
        initPlayerCallbacks()
        return null
    }

    /**
     * A tap first closes any open resolution picker, then flips the toolbar's visibility.
     */
    private fun handleSingleTap() {
        removeBitrateChoiceView()
        if (toolbarRelative.visibility == View.VISIBLE) {
            setToolbarVisible(false)
            return
        }
        setToolbarVisible(true)
    }

    /**
     * Raw screen coordinates are converted into allLayout's space by subtracting its screen
     * offset. For example, a tap at raw (500, 900) with the layout at (0, 200) draws the heart at
     * (500, 700).
     */
    private fun handleDoubleTap(data: Any?) {
        initActionBarData()
        mEventParamHelper.putString("like_by", "double_click", false)
        EventReporter.report(BuzzStatEvents.RtLike(mEventParamHelper))
        val motionEvent = data as? MotionEvent
        if (motionEvent != null) {
            allLayout.getLocationOnScreen(location)
            showLikeAnimation(motionEvent.rawX - location[0], motionEvent.rawY - location[1])
        }
        // In full screen the presenter's dig action runs unless the model is already dug. Outside
        // full screen the count goes up and a DigEvent is posted unless the model is already dug.
        if (mediaViewTool.isFullScreen()) {
            if (context != null) {
                val presenter = actionBarPresenter as? ActionBarPresenter
                if (presenter != null) {
                    val actionModel = presenter.mModel
                    if (actionModel.userDig) {
                        return
                    }
                }
                actionBarPresenter?.bindAction(IBuzzActionBarContract.ActionType.DIG_VIEW)
                return
            }
        } else if (context != null) {
            val article = mediaCoverModel?.article
            if (article != null) {
                val presenter = actionBarPresenter as? ActionBarPresenter
                if (presenter != null) {
                    if (presenter.mModel.userDig) {
                        return
                    }
                    presenter.mModel.digNum++
                    presenter.mModel.userDig = true
                    presenter.setBarState(presenter.mModel)
                }
                // Outside full screen the event carries the article's groupId, and it is posted
                // even when the presenter is not an ActionBarPresenter.
                EventBus.getDefault().post(UserIdEvent(article.groupId))
            }
        }
    }

    /**
     * Rapid repeated taps only draw a heart. No like is reported here. The pair's first element is
     * the MotionEvent.
     */
    private fun handleMultiTap(data: Any?) {
        val pair = data as? Pair<*, *>
        if (pair != null) {
            allLayout.getLocationOnScreen(location)
            showLikeAnimation((pair.first as MotionEvent).rawX - location[0],
                    (pair.first as MotionEvent).rawY - location[1])
        }
    }

    // Vertical scrolls in fullscreen change the volume, horizontal scrolls seek
    private fun handleScroll(data: Any?) {
        // The pair holds the horizontal and vertical distances. Without a pair both are 0, so
        // neither branch runs.
        val pair = data as? Pair<*, *>
        val distanceY = if (pair != null) (pair.second as Number).toFloat() else 0.0f
        val distanceX = if (pair != null) (pair.first as Number).toFloat() else 0.0f
        var isForward = false
        isGestureSeeking = false
        // Volume changes need full screen, a vertical distance of at least 30 px and no horizontal
        // drag in progress.
        if (mediaViewTool.isFullScreen() && Math.abs(distanceY) >= 30.0f && !isGestureStarted) {
            if (volumeStartProgress == 0) {
                volumeStartProgress = voiceProgressBar.progress
            }
            if (Math.abs(distanceY) >= 30.0f && pair != null) {
                voiceProgressBar.visibility = View.VISIBLE
                voiceIcon.visibility = View.VISIBLE
                // The new volume is the start value minus the scaled vertical distance. With a
                // ratio of 0.0926, a start of 50 and distanceY of -300, the result is 50 + 27 =
                // 77. ProgressBar clamps the value to its range.
                voiceProgressBar.progress = volumeStartProgress - (mPixelToPercentRatio * distanceY).toInt()
                // The percent is mapped onto the player's maximum volume. With a maximum of 15 and
                // progress 77, both channels get 11.55.
                val volume = mediaView.getMaxVolume() * voiceProgressBar.progress / 100.0f
                mediaView.setVolumeLevels(volume, volume)
                mediaView.setMute(false)
                // Unmuting also clears the shared mute flags on BuzzBaseVideoMediaView.
                BuzzBaseVideoMediaView.savedMuteState = false
                BuzzBaseVideoMediaView.keepMuteInImmersive = false
            }
            // A volume statistic is sent for every qualifying move event, with "Up" when distanceY
            // is negative.
            sendSeekEvent(StatisticEventUtils.VideoVolume(), mediaViewTool.isFullScreen(),
                    if (distanceY < 0.0f) "Up" else "Down", true)
            return
        }
        // Seeking needs a horizontal distance of at least 10 px and is skipped inside
        // BuzzImmersiveActivity. Unlike volume, it also works outside full screen.
        if (Math.abs(distanceX) >= 10.0f && context !is BuzzImmersiveActivity) {
            isGestureStarted = true
            voiceProgressBar.visibility = View.GONE
            voiceIcon.visibility = View.GONE
            // Stops parent views from stealing the drag while seeking.
            allLayout.parent.requestDisallowInterceptTouchEvent(true)
            (context as? AbsSlideBackActivity)?.setSlideEnabled(false)
            val offset = distanceX * mPixelToPercentRatio
            if (!isSeekBaseRecorded) {
                // The base percent is read once per gesture. For example, 30 s into a 120 s video
                // gives 25.
                mPlayingStartedGestureProgress = (mediaView.getCurrentPlaybackTime().toFloat()
                        / mediaView.getDuration() * 100.0f).toInt()
                isSeekBaseRecorded = true
            }
            // With a base of 25, a 270 px drag and a ratio of 0.0926, the offset is 25 and the
            // target is 50, labeled as the midpoint of the duration.
            targetPlayProgress = mPlayingStartedGestureProgress + offset
            isGestureSeeking = true
            timeMoveIndicatorView?.visibility = View.VISIBLE
            setToolbarVisible(false)
            val durationText = TimeUtils.formatTime(mediaView.getDuration().toLong())
            val positionText = TimeUtils.formatTime(
                    (mediaView.getDuration() * (targetPlayProgress / 100.0f)).toLong())
            if (offset > 0.0f) {
                isForward = true
            }
            val progress = targetPlayProgress.toInt()
            val text = "$positionText/$durationText"
            timeMoveIndicatorView?.update(isForward, progress, text)
        }
    }

    /**
     * Restores the volume and seek UI, re-enables page sliding and parent touch interception, and
     * seeks only if the last move was a seek.
     */
    private fun handleScrollEnd() {
        volumeStartProgress = 0
        voiceProgressBar.visibility = View.GONE
        timeMoveIndicatorView?.visibility = View.GONE
        voiceIcon.visibility = View.GONE
        allLayout.parent.requestDisallowInterceptTouchEvent(false)
        (context as? AbsSlideBackActivity)?.setSlideEnabled(true)
        if (isGestureSeeking) {
            mediaView.seekTo(progressToTime(targetPlayProgress.toInt()).toInt())
        }
        isSeekBaseRecorded = false
        isGestureSeeking = false
        isGestureStarted = false
    }

    /**
     * The payload is cast straight to Int. Nothing happens before playerInited is set.
     */
    private fun handleOrientationChanged(data: Any?) {
        val orientation = data as Int
        if (playerInited) {
            initActionBarData()
            // Marked as an automatic switch, in contrast to the button's 0.
            mEventParamHelper.putInt("is_auto_fullscreen", 1)
            // Landscape (0) and reverse landscape (8) switch to the full-screen layout
            if (orientation != 8 && orientation != 0) {
                // Any orientation other than 0 or 8 leaves full screen.
                exitFullscreen(false)
            } else {
                enterFullscreen(false)
            }
        }
    }

    /**
     * Called when the page returns to the foreground. It restores the saved rotation setting and
     * reruns onResume, which resumes only if playback was running before.
     */
    final override fun bindFragmentRef(fragment: FragmentRef) {
        isForeground = true
        if (playerInited) {
            val rotateEnable = savedRotateEnable
            // If no value was saved, the rotation setting is left as it is.
            if (rotateEnable != null) {
                mediaViewTool.setRotateToFullScreenEnable(rotateEnable)
            }
            val context = this.context
            if (context != null) {
                onResume(context)
            }
        }
    }

    /**
     * Converts a percent into milliseconds of the duration. For example, 40 of 150000 ms gives
     * 60000. A duration of 0 or less gives 0.
     */
    private fun progressToTime(progress: Int): Long {
        val duration = mediaView.getDuration()
        return if (duration > 0L) (progress.toFloat() * duration * 1.0f / 100.0f).toLong() else 0L
    }

    /**
     * Reuses a pooled ImageView when one exists, otherwise creates one with the cached drawable.
     * The margins put the heart's bottom center at the touch point: x minus half the width, y
     * minus the full height.
     */
    private fun showLikeAnimation(x: Float, y: Float) {
        val context = this.context
        if (context != null && mIsNeedLike) {
            if (mLikeDrawable == null) {
                mLikeDrawable = context.resources?.getDrawable(R.drawable.vi)
            }
            val likeView: ImageView
            if (mLikeViews.isEmpty()) {
                likeView = ImageView(this.context)
                likeView.setImageDrawable(mLikeDrawable)
            } else {
                likeView = mLikeViews.poll()
            }
            val params = RelativeLayout.LayoutParams(mLikeViewWidth, mLikeViewHeight)
            params.setMargins((x - mLikeViewWidth / 2).toInt(), (y - mLikeViewHeight).toInt(), 0, 0)
            likeView.visibility = View.INVISIBLE
            // Pooled views were removed from the layout when their animation ended, so only a view
            // without a parent is added again.
            if (likeView.parent == null) {
                allLayout.addView(likeView, params)
            }
            likeView.requestLayout()
            likeView.visibility = View.VISIBLE
            // A random rotation between -20 and 19 degrees.
            val rotation = (random.nextInt(40) - 20).toFloat()
            likeView.rotation = rotation
            val animationSet = AnimationSet(false)
            // The heart pops from 1.6 times to normal size over 300 ms with overshoot, pivoting on
            // its own center (1 is RELATIVE_TO_SELF).
            val scaleAnimation = ScaleAnimation(1.6f, 1.0f, 1.6f, 1.0f, 1, 0.5f, 1, 0.5f)
            scaleAnimation.fillAfter = true
            scaleAnimation.interpolator = OvershootInterpolator()
            scaleAnimation.setFillBefore(true)
            scaleAnimation.duration = 300L
            // After a 500 ms delay, a 500 ms phase fades the heart out while scaling it to between
            // 2.0 and 2.9 and moving it up.
            val fadeOutSet = AnimationSet(true)
            fadeOutSet.duration = 500L
            fadeOutSet.startOffset = 500L
            fadeOutSet.fillAfter = true
            fadeOutSet.interpolator = DecelerateInterpolator()
            // nextInt(10) + 20 gives 20 to 29, and dividing by 10 gives a scale of 2.0 to 2.9.
            val scale = (random.nextInt(10) + 20.0f) / 10.0f
            val scaleAnimation2 = ScaleAnimation(1.6f, scale, 1.6f, scale, 1, 0.5f, 1, 1.0f)
            val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
            val distance = ScreenUtils.dpToPx(50).toInt()
            // The rise is between 50 dp and just under 100 dp in pixels, negative so the heart
            // moves upward.
            val translateY = -(random.nextInt(distance) + distance).toFloat()
            // Drift sideways along the rotation of the heart
            val tan = Math.tan(rotation.toDouble() * Math.PI / 360.0)
            // Uses the tangent of half the rotation in radians. For a rotation of 10 and
            // translateY of -150, tan of 5 degrees is about 0.0875, giving a sideways shift of
            // about -13.1 px.
            val translateAnimation = TranslateAnimation(0.0f, (translateY.toDouble() * tan).toFloat(), 0.0f, translateY)
            fadeOutSet.addAnimation(scaleAnimation2)
            fadeOutSet.addAnimation(alphaAnimation)
            fadeOutSet.addAnimation(translateAnimation)
            animationSet.addAnimation(scaleAnimation)
            animationSet.addAnimation(fadeOutSet)
            likeView.startAnimation(animationSet)
            animationSet.setAnimationListener(object : Animation.AnimationListener {
                // When the animation ends, the view returns to the pool if fewer than three are
                // cached, and is then removed from the layout on the next loop.
                override fun onAnimationEnd(animation: Animation) {
                    allLayout.post {
                        if (mLikeViews.size < maxLikeViewCache) {
                            mLikeViews.add(likeView)
                        }
                        likeView.clearAnimation()
                        allLayout.removeView(likeView)
                    }
                }

                // Removal is also scheduled 800 ms after the start, which falls inside the fade
                // that runs from 500 to 1000 ms.
                override fun onAnimationStart(animation: Animation) {
                    allLayout.postDelayed({
                        likeView.clearAnimation()
                        allLayout.removeView(likeView)
                    }, 800L)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
            // Other layers are notified with layerTypeC and the value 1 each time a heart is
            // shown.
            sendEvent(ImmersiveLayerConstants.layerTypeC, 1)
        }
    }

    /**
     * Article fields are added only when a media model exists. The key is "direction" for
     * VideoSeek and "volume" for other events, and the value is lowercased, so "Forward" becomes
     * "forward".
     */
    private fun sendSeekEvent(event: StatisticEventUtils.BaseVideoEvent, isFullscreen: Boolean, direction: String, byGesture: Boolean) {
        val map = EventParamsBuilder.buildVideoBriefParams(mEventParamHelper, null)
        val model = mediaCoverModel
        if (model != null) {
            map.put("group_id", model.groupId.toString())
            map.put("item_id", model.itemId.toString())
            map.put("aggr_type", model.article?.aggrType ?: 0)
            map.put("video_play_mode", if (isFullscreen) "Fullscreen" else "Normal")
            map.put("by", if (byGesture) "Gesture Recognizer" else "Play Control")
        }
        map.put("is_fullscreen", if (isFullscreen) "1" else "0")
        map.put("seek_type", if (byGesture) "gesture_recognizer" else "play_control")
        val key = if (event is StatisticEventUtils.VideoSeek) "direction" else "volume"
        val value = direction.lowercase(Locale.getDefault())
        map.put(key, value)
        map.put("video_player_type", 1)
        event.combineMapV3(map)
        EventReporter.report(context, event)
    }

    /**
     * Empty by default. createView calls it after all standard listeners are registered.
     */
    open fun initPlayerCallbacks() {
    }

    /**
     * Final and empty, so release does nothing for this layer and subclasses cannot change that.
     */
    final override fun release() {
    }
}

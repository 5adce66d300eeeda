/*
 * Runs a full-screen overlay for ad videos. It switches the player between inline and full-screen
 * mode and shows a title bar, a seek bar, time labels and, in full-screen, an ad action bar.
 * createView must run first, because it assigns the lateinit views and the bottom container that
 * the lazily built action bar is added into. Player progress events update the labels and seek bar
 * unless the user is dragging, and drags write back through playerControlBroad.seekTo. The toolbar
 * is shown by clicks or drags and hidden again by a delayed handler message, and the action bar is
 * bound once per binding, guarded by isAdBound.
 */
package com.ss.android.buzz.immersive.ad

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import app.buzz.share.lite.R
import com.bytedance.common.utility.UIUtils
import com.bytedance.common.utility.handler.WeakHandler
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.application.article.video.UrlCallback
import com.ss.android.buzz.base.SlideBackToggle
import com.ss.android.buzz.eventbus.statistic.StatisticEvent
import com.ss.android.buzz.extensions.buildBzFeedActionModel
import com.ss.android.buzz.feed.ad.AdVideoLayout
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.DigAction
import com.ss.android.buzz.feed.component.action.SayHeloAction
import com.ss.android.buzz.feed.component.interactionbar.ActionBarConfig
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.VideoStatus
import com.ss.android.buzz.immersive.Layer.ImmersiveLayerConstants
import com.ss.android.buzz.immersive.ad.cover.AdMediaModel
import com.ss.android.buzz.immersive.view.BuzzDarkActionBarView
import com.ss.android.detailaction.ActionHelper
import com.ss.android.detailaction.PagePosition
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.statusbar.StatusBarUtils
import com.ss.android.utils.app.AppLocaleManager
import com.ss.ttvideoframework.event.VideoEvents
import com.ss.ttvideoframework.util.TimeUtils
import org.greenrobot.eventbus.EventBus

class AdFullscreenVideoView(context: UrlCallback?) : AdImmersiveToolBarLayer(null) {
    /**
     * Message code that showToolbar posts and handleMsg reacts to by hiding the toolbar;
     * HIDE_DELAY_MS is how long the message waits.
     */
    private val MSG_HIDE_TOOLBAR = 1001
    private val HIDE_DELAY_MS = 3000
    private val handler = WeakHandler(this)
    /**
     * Stops attachVideoListeners from registering its event listeners more than once.
     */
    private var isListening = false

    //video
    private var videoListener: UrlCallback? = null
    lateinit var seekBar: SeekBar
    lateinit var timeCurrent: TextView
    lateinit var timeRemain: TextView
    /**
     * Last seek bar value recorded by onProgressChanged; onStopTrackingTouch converts it with
     * progressToMillis and seeks there.
     */
    var progress: Int = 0
    /**
     * True while the user drags the seek bar, so player progress updates leave the labels and bar
     * alone instead of fighting the finger.
     */
    var isSeeking: Boolean = false
    /**
     * Set by bindAdData so the action bar is bound only once; resetLayerState clears it.
     */
    var isAdBound = false

    // Converts a seek bar percentage into a playback position.
    private fun progressToMillis(progress: Int): Long {
        // Treats progress as a percent of the duration: 25 with a 40000 duration gives 10000. A
        // zero or negative duration gives 0, so the seek lands at the start.
        val duration = playerControlBroad.getDuration()
        return if (duration > 0L) (progress.toFloat() * duration * 1f / 100f).toLong() else 0L
    }

    //base
    lateinit var toolbarRelative: ViewGroup
    lateinit var titleView: TextView

    /**
     * Action helper taken from the service registry and handed to the action bar config.
     */
    private var detailActionService: ActionHelper =
        ServiceRegistry.getFirst(
            ActionHelper::class.java
        )
    private val sharePosition: PagePosition = DetailActionRegistry.DetailActions.videoFullscreen

    /**
     * Receives action bar events once bindAdData registers it with the presenter.
     */
    private val actionListener: Observer<ComponentEvent> = object : Observer<ComponentEvent> {
        override fun onAction(action: ComponentEvent) {
            when (action) {
                is DigAction -> {
                    data.article?.run {
                        // When comments are disabled for the article, only a toast is shown and no
                        // statistic event is posted.
                        if (!actionControl.enableComment) {
                            ToastUtils.showTextRes(R.string.iq, Toast.LENGTH_SHORT)
                        } else {
                            val event = StatisticEvent(
                                groupId,
                                null,
                                "immersive_video_fullscreen"
                            )
                            EventBus.getDefault().post(event)
                        }
                    }
                }
                is SayHeloAction -> {
                    resumePlayback()
                }
            }
        }
    }

    /**
     * Built on first access. getActionBarView then adds the bar into bottomBarContainer, so this
     * must not be read before createView assigns that container. createView and onAttach both call
     * onAction on it.
     */
    private val actionBarPresenter: IBuzzActionBarContract.ActionBarPresenter by lazy {
        val params = EventParams(null, ActionBarPresenter::class.java.name)
        params.putString(
            "share_type",
            "group",
            false
        )
        params.putString(
            "like_by",
            "click_button",
            false
        )

        val config = ActionBarConfig(
            detailActionService,
            BuzzActionBarPosition.VIDEO_FULLSCREEN,
            true,
            sharePosition,
            AppLocaleManager.getInstance().locale
        )

        AdActionBarPresenter(
            getActionBarView(),
            params,
            config,
            "draw_ad"
        )
    }

    private var actionBarView: BuzzDarkActionBarView? = null
    lateinit var backButton: ImageView
    lateinit var titleLayout: LinearLayout
    lateinit var bottomBarContainer: LinearLayout
    lateinit var fullscreenButton: ImageView

    /**
     * Shares its backing field with setVideoListener, so either path replaces the same listener.
     */
    override var videoPlayer: UrlCallback?
        get() = videoListener
        set(value) {
            videoListener = value
        }

    /**
     * switchDirection only acts in full-screen, so this leaves full-screen only if needed.
     * Clearing isAdBound makes the next full-screen entry bind the action bar again.
     */
    override fun resetLayerState() {
        super.resetLayerState()
        switchDirection(false)
        isAdBound = false
    }

    override fun isBackHandled(): Boolean {
        // In full-screen, back leaves full-screen and consumes the event; otherwise false lets the
        // caller handle it.
        if (mediaViewTool.isFullScreen()) {
            toggleFullscreen()
            return true
        }
        return false
    }

    override fun onDataBound() {
        super.onDataBound()
        // The payload is read as (position, duration). Anything else skips the label and bar
        // update but still reaches the lifecycle check below.
        addEventListener(VideoEvents.PROGRESS_UPDATE) {
            (it as? Pair<Int, Int>)?.let {
                val progress = it.first.toLong()
                val duration = it.second.toLong()
                if (!isSeeking) {
                    timeCurrent.text = TimeUtils.formatTime(progress)
                    timeRemain.text = TimeUtils.formatTime(duration)
                }

                if (!isSeeking) {
                    // getPercent turns the position into the bar value that progressToMillis later
                    // turns back into a position.
                    seekBar.progress =
                        TimeUtils.getPercent(progress, duration)
                }
            }
            // With no lifecycle owner the comparison gives null rather than false, so playback is
            // not resumed. Only an owner below RESUMED triggers resumePlayback.
            val lifecycle = mediaViewTool.getLifeCycleOwner()?.lifecycle
            if (lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == false) {
                resumePlayback()
            }
        }
    }

    override fun attachVideoListeners() {
        if (isListening) {
            return
        }
        isListening = true
        super.attachVideoListeners()
        addEventListener(VideoEvents.VIDEO_CLICK) {
            // A tap on the video flips the toolbar; showing it also starts the auto-hide timer.
            showToolbar(!toolbarRelative.isVisible)
        }

        addEventListener(VideoEvents.EXIT_FULLSCREEN) {
            // Only leaves full-screen; an exit event while inline is ignored.
            if (mediaViewTool.isFullScreen()) {
                toggleFullscreen()
            }
        }

        addEventListener(VideoEvents.HIDE_CONTROLS) {
            if (toolbarRelative.isVisible) {
                showToolbar(false)
            }
        }
    }

    private fun bindAdData() {
        if (isAdBound) return
        // isAdBound is set even when article is null, so later calls do nothing until
        // resetLayerState clears it.
        data.article?.let { feed ->
            val ad = data.ad

            // Both visibility flags follow whether the ad is an in-house native ad.
            actionBarPresenter.updateVisibility(
                BuzzNativeAd.isInhouseNativeAd(ad),
                BuzzNativeAd.isInhouseNativeAd(ad)
            )
            // The observer is added on each binding that gets past the isAdBound guard.
            actionBarPresenter.addObserver(actionListener)

            if (BuzzNativeAd.isInhouseNativeAd(ad)) {
                // Only in-house native ads get a bar state built from the article status, status
                // text and video status, and have the ad handed to the presenter.
                val model =
                    feed.buildBzFeedActionModel(
                        CardStateHelper.createCardState(
                            feed.articleStatus,
                            feed.articleStatusText,
                            VideoStatus.fromStatus(feed.video?.videoStatus)
                        )
                    )

                model.enabled = true
                actionBarPresenter.setBarState(model)
                (actionBarPresenter as? AdActionBarPresenter)?.ad = ad
            }
        }
        isAdBound = true
    }

    fun getActionBarView(): BuzzDarkActionBarView {
        // Created once and reused. It starts GONE, and switchVideoMode and switchDirection show
        // and hide it.
        if (actionBarView == null) {
            actionBarView = BuzzDarkActionBarView(context).apply {
                theme = 4
                setActionPadding(5f, 0f, 5f, context.resources.getColor(R.color.ba))
                setAnimEnable(false)
                visibility = View.GONE
                mIsFromAd = true
                // Needs bottomBarContainer assigned by createView; the bar fills its width at a
                // height of 60 dp.
                bottomBarContainer.addView(
                    this,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dip2px(context, 60f).toInt()
                )
            }
        }
        return actionBarView!!
    }

    //base
    fun toggleFullscreen() {
        val cutH: List<Float>? =
            data.article?.rawAdDataModel?.bytedanceAd?.cutHeightLists
        val cutW: List<Float>? =
            data.article?.rawAdDataModel?.bytedanceAd?.cutWidthLists


        // Picks the orientation flag. With at least two cut values on each axis it compares the
        // cropped extents: cutH 0.1 and 0.9 on a 1000 px tall view gives 800, cutW 0.2 and 0.6 on
        // a 500 px wide view gives 200, and 200 <= 800 yields true. Otherwise it compares the
        // model's width and height, and a square counts as vertical.
        val bibtrate = if (cutH != null && cutH!!.size >= 2
            && cutW != null && cutW!!.size >= 2
        ) {
            val ratioHeight = Math.abs(cutH!![0] - cutH!![1]) * mediaViewTool.getMediaViewHeight()
            val ratioWidth = Math.abs(cutW!![0] - cutW!![1]) * mediaViewTool.getMediaViewWidth()
            (ratioWidth <= ratioHeight)
        } else {
            (data.width <= data.height)
        }

        // One entry point for both directions: in full-screen it exits, otherwise it enters, and
        // either way the flag becomes the auto-play setting.
        if (mediaViewTool.isFullScreen()) {
            switchDirection(bibtrate)
        } else {
            switchVideoMode(bibtrate)
        }

    }

    fun setVideoListener(videoListener: UrlCallback) {
        this.videoListener = videoListener
    }

    override fun bindData(data: AdMediaModel) {
        super.bindData(data)
        // Also refreshes the presenter's ad on every bind, whether or not bindAdData runs again.
        titleView.text = data.ad.title
        (actionBarPresenter as? AdActionBarPresenter)?.ad = data.ad
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        actionBarPresenter.onAction()
    }

    override fun handleMsg(msg: Message) {
        super.handleMsg(msg)
        msg ?: return

        // Only the hide message is acted on here; other messages go to the superclass alone.
        if (msg.what == MSG_HIDE_TOOLBAR) {
            showToolbar(false)
        }
    }

    fun showToolbar(show: Boolean) {
        // Showing restarts the hide timer, so each call keeps the toolbar up for another
        // HIDE_DELAY_MS. Hiding does not cancel a pending message, which then just hides the
        // toolbar again.
        if (show) {
            handler.removeMessages(MSG_HIDE_TOOLBAR)
            val msg = handler.obtainMessage(MSG_HIDE_TOOLBAR)
            handler.sendMessageDelayed(msg, HIDE_DELAY_MS.toLong())
        }
        toolbarRelative.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun createView(context: Context): View? {
        super.createView(context)
        // Reads from allLayout prepared by super.createView; each !! throws if the layout lacks
        // that id.
        timeCurrent = allLayout.findViewById(R.id.time_elapsed)!!
        timeRemain = allLayout.findViewById(R.id.time_remain)!!
        toolbarRelative = allLayout.findViewById(R.id.toolbar_relative)!!
        titleLayout = allLayout.findViewById(R.id.video_fullscreen_title_layout)!!
        titleView = allLayout.findViewById(R.id.video_fullscreen_title)!!
        bottomBarContainer = allLayout.findViewById(R.id.bottom_bar_container)!!

        backButton = allLayout.findViewById(R.id.video_fullscreen_back)!!
        // The back button and the full-screen button both call toggleFullscreen, which picks the
        // direction from the current mode.
        backButton.setOnClickListener {
            toggleFullscreen()
        }

        fullscreenButton = allLayout.findViewById(R.id.fullscreen_btn)!!
        fullscreenButton.setOnClickListener {
            toggleFullscreen()
        }
        seekBar = allLayout.findViewById(R.id.video_seekbar)!!
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Seeks to the stored progress field, not the bar's own argument, then turns
            // swipe-back on again if the host supports it.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                isSeeking = false
                seekBar?.let {
                    playerControlBroad.seekTo(progressToMillis(progress).toInt())
                }
                (context as? SlideBackToggle)?.setSwipeBackEnabled(true)

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // Turns off swipe-back on the host while dragging, so a horizontal drag does not
                // close the page.
                isSeeking = true
                (context as? SlideBackToggle)?.setSwipeBackEnabled(false)
            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // While dragging, only user changes are recorded, and programmatic updates are
                // skipped. The time label previews the position the drag would seek to.
                if (!isSeeking || fromUser) {
                    this@AdFullscreenVideoView.progress = progress
                    val duration = progressToMillis(this@AdFullscreenVideoView.progress)
                    timeCurrent.text = TimeUtils.formatTime(duration)
                }
                if (fromUser) {
                    // Each user change restarts the hide timer, so the toolbar stays up during a
                    // drag.
                    showToolbar(true)
                }
            }
        })

        // Also forces the presenter and its action bar to be built now, after bottomBarContainer
        // is assigned.
        actionBarPresenter.onAction()
        return null
    }

    override fun getLayoutId(): Int = R.layout.aq

    fun switchDirection(vertical: Boolean) {
        // Only acts in full-screen, which makes repeat calls and the call from resetLayerState
        // harmless.
        if (!mediaViewTool.isFullScreen()) {
            return
        }

        allLayout.keepScreenOn = true
        // Tells other layers that the inline layout is back, mirroring layerTypeA on entry.
        sendEvent(ImmersiveLayerConstants.layerTypeB)

        // Restores the content children that switchVideoMode hid.
        contentView.children.forEach {
            it.visibility = View.VISIBLE
        }

        AdVideoLayout.resetTextureView(data, mediaViewTool)

        mediaViewTool.exitFullScreen()
        // The orientation flag decides whether playback auto-starts after the switch.
        playerControlBroad.setAutoPlay(vertical)
        playerControlBroad.play2()
        // Shows the status bar again, but only when the context is an Activity.
        StatusBarUtils.setStatusBarVisible(context as? Activity, true)

        titleLayout.visibility = View.GONE
        getActionBarView().visibility = View.GONE

        fullscreenButton.setImageResource(R.drawable.adz)

        // Clears the black backdrop that switchVideoMode set.
        mediaViewTool.setVideoBackGroudDrawable(null)
    }

    fun switchVideoMode(needVertical: Boolean) {
        if (mediaViewTool.isFullScreen()) {
            return
        }
        allLayout.keepScreenOn = true
        // Entering fullscreen hides the content children, restarts the player and binds the ad
        // action bar on first entry.
        sendEvent(ImmersiveLayerConstants.layerTypeA)

        contentView.children.forEach {
            it.visibility = View.GONE
        }
        mediaViewTool.enterFullScreen()
        // Attaches the media view into contentView after it has switched to full-screen.
        mediaViewTool.attachTo(contentView)

        playerControlBroad.setAutoPlay(needVertical)
        playerControlBroad.play2()

        // Cropping to the ad's cut region applies only to vertical videos.
        if (needVertical) {
            AdVideoLayout.fitVideoToCut(context, data, mediaViewTool)
        }

        titleLayout.visibility = View.VISIBLE
        getActionBarView().visibility = View.VISIBLE
        // Runs after the bar is made visible; isAdBound keeps it to one binding per data bind.
        bindAdData()

        fullscreenButton.setImageResource(R.drawable.ae0)

        // A black backdrop fills the area around the video in full-screen.
        mediaViewTool.setVideoBackGroudDrawable(ColorDrawable(Color.BLACK))
    }
}

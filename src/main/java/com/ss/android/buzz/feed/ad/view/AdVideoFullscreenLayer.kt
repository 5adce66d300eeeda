/*
 * Switches an ad video between inline and fullscreen playback and drives the fullscreen toolbar:
 * seek bar, elapsed time, title and a dark action bar. createView must run first because it fills
 * the lateinit views that the other methods and the lazy presenter use. bindData then computes the
 * scaled size that toggleFullscreen uses to pick portrait or landscape. toggleFullscreen routes to
 * onVisibilityChanged to enter fullscreen when playerControlBroad.isSurfaceValid() is false, and
 * to onPlayStateChanged to leave it when true. The videoBound, playbackBound and adBound flags
 * make binding run once, and a WeakHandler message hides the toolbar after a delay.
 */
package com.ss.android.buzz.feed.ad.view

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
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import com.bytedance.common.utility.handler.WeakHandler
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.application.article.share.data.VideoShareParams
import com.ss.android.application.article.video.UrlCallback
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.comment.CommentFragmentFactory
import com.ss.android.buzz.comment.CommentInfo
import com.ss.android.buzz.eventbus.statistic.StatisticEvent
import com.ss.android.buzz.eventbus.statistic.VideoCommentCloseEvent
import com.ss.android.buzz.extensions.buildBzFeedActionModel
import com.ss.android.buzz.feed.ad.AdVideoLayout
import com.ss.android.buzz.feed.component.action.ComponentEvent
import com.ss.android.buzz.feed.component.action.DigAction
import com.ss.android.buzz.feed.component.action.SayHeloAction
import com.ss.android.buzz.feed.component.interactionbar.ActionBarConfig
import com.ss.android.buzz.feed.component.interactionbar.ActionBarPresenter
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.feed.component.interactionbar.IBuzzActionBarContract
import com.ss.android.buzz.feed.component.observer.Observer
import com.ss.android.buzz.feed.data.CardStateHelper
import com.ss.android.buzz.feed.data.VideoStatus
import com.ss.android.buzz.base.SlideBackToggle
import com.ss.android.buzz.immersive.Layer.ImmersiveLayerConstants
import com.ss.android.buzz.immersive.ad.AdActionBarPresenter
import com.ss.android.buzz.immersive.ad.cover.AdMediaModel
import com.ss.android.buzz.immersive.view.BuzzDarkActionBarView
import com.ss.android.detailaction.ActionHelper
import com.ss.android.detailaction.PagePosition
import com.ss.android.framework.statistic.DetailActionRegistry
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.statusbar.StatusBarUtils
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.app.AppLocaleManager
import com.ss.ttvideoframework.event.VideoEvents
import com.ss.ttvideoframework.util.TimeUtils
import app.buzz.share.lite.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import kotlin.math.abs

/**
 * Fullscreen video layer for ads.
 */
class AdVideoFullscreenLayer(mediaView: BuzzAdFeedAndDetailMediaView) : BuzzAdFeedToolBarLayer(mediaView) {
    /**
     * Set in bindData and compared in toggleFullscreen: width not greater than height means
     * portrait.
     */
    private var scaledWidth = 0f
    private var scaledHeight = 0f

    /**
     * videoBound gates the comment open/close handlers, playbackBound keeps onDataBound listeners
     * from being added twice, and adBound makes bindAdActionBar run once; resetState clears
     * videoBound and adBound but not playbackBound.
     */
    private var videoBound = false
    private var playbackBound = false
    private var adBound = false
    // Full screen toolbar
    private lateinit var currentTimeText: TextView
    private lateinit var toolbarRelative: ViewGroup
    private lateinit var fullscreenTitleLayout: LinearLayout
    private lateinit var fullscreenTitle: TextView
    private lateinit var bottomBarContainer: LinearLayout
    private lateinit var fullscreenBackButton: ImageView
    private lateinit var fullscreenButton: ImageView
    private lateinit var seekBar: SeekBar
    /**
     * Last seek bar value, read by progressToMillis as a percent of the duration.
     */
    private var seekProgress: Int = 0
    /**
     * While true, progress events leave the time text and seek bar alone so the thumb does not
     * jump under the user's finger.
     */
    private var userSeeking: Boolean = false

    /**
     * Message code and delay for auto-hiding the toolbar; setProgressVisible re-arms the message
     * each time the toolbar is shown.
     */
    private val hideToolbarWhat = 1001
    private val hideToolbarDelayMs = 3000
    /**
     * Holds playerControlBroad.isPrepared() as read when the comment panel opens;
     * onVideoCommentCloseEvent checks it.
     */
    private var wasLoopingBeforeComment: Boolean = false

    /**
     * Messages posted here are delivered to handleMsg.
     */
    private val handler: WeakHandler = WeakHandler(this)
    private var shareHelper: ActionHelper = ServiceRegistry.getFirst(ActionHelper::class.java)
    private val sharePosition: PagePosition = DetailActionRegistry.DetailActions.videoFullscreen
    private var actionBarView: BuzzDarkActionBarView? = null
    /**
     * Built on first access. Building it calls getActionBarView, which adds a view to
     * bottomBarContainer, so the first access must come after createView has found that container.
     */
    private val actionBarPresenter: IBuzzActionBarContract.ActionBarPresenter by lazy {
        val config = ActionBarConfig(
            shareHelper,
            BuzzActionBarPosition.VIDEO_FULLSCREEN,
            true,
            sharePosition,
            AppLocaleManager.getInstance().locale
        )
        // Fixed statistic values sent with share and like actions from this bar.
        val eventParams = EventParams(null, ActionBarPresenter::class.java.name).also {
            it.putString("share_type", "group", false)
            it.putString("like_by", "click_button", false)
        }
        val view = getActionBarView()
        view.mIsFromAd = true
        AdActionBarPresenter(view, eventParams, config, "feed_ad")
    }

    /**
     * The back press is consumed only when the surface is valid, i.e. in the state that
     * toggleFullscreen leaves; otherwise it passes to other handlers.
     */
    override fun isBackHandled(): Boolean {
        return if (playerControlBroad.isSurfaceValid()) {
            toggleFullscreen()
            true
        } else {
            false
        }
    }

    /**
     * The portrait flag becomes the argument to the two state methods, which pass it to
     * setAutoPlay. For a 720x1280 video the flag is true, so entering fullscreen autoplays and
     * fits the video to its cut; for 1920x1080 it is false.
     */
    fun toggleFullscreen() {
        val shouldShowPortrait = scaledWidth <= scaledHeight
        if (playerControlBroad.isSurfaceValid()) {
            onPlayStateChanged(shouldShowPortrait)
        } else {
            onVisibilityChanged(shouldShowPortrait)
        }
    }

    override fun onBindComplete() {
        super.onBindComplete()
        // The event data is a Pair of Int position and duration in milliseconds; any other payload
        // skips the UI update but still runs the lifecycle check below.
        addEventListener(VideoEvents.PROGRESS_UPDATE) { data ->
            val pair = data as? Pair<*, *>
            if (pair != null) {
                val currentPosition = (pair.first as Int).toLong()
                val duration = (pair.second as Int).toLong()
                if (!userSeeking) {
                    currentTimeText.text = TimeUtils.formatTime(currentPosition)
                }
                if (!userSeeking) {
                    seekBar.progress = TimeUtils.getPercent(currentPosition, duration)
                }
            }
            // Pauses when the lifecycle owner is below RESUMED. A null owner yields null, not
            // false, so no pause happens.
            if (mediaViewTool.getLifeCycleOwner()?.lifecycle?.currentState?.isAtLeast(Lifecycle.State.RESUMED) == false) {
                mediaView.mediaView.pause()
            }
        }
        // Hides the toolbar only if it is currently showing.
        addEventListener(VideoEvents.HIDE_CONTROLS) {
            if (toolbarRelative.visibility == View.VISIBLE) {
                setProgressVisible(false)
            }
        }
    }

    /**
     * Guarded by playbackBound, which resetState never clears, so these listeners are registered
     * once for the layer's lifetime.
     */
    override fun onDataBound() {
        if (playbackBound) return
        playbackBound = true
        super.onDataBound()
        // A tap on the video toggles the toolbar.
        addEventListener(VideoEvents.VIDEO_CLICK) {
            setProgressVisible(toolbarRelative.visibility != View.VISIBLE)
        }
        addEventListener(VideoEvents.EXIT_FULLSCREEN) {
            if (playerControlBroad.isSurfaceValid()) {
                toggleFullscreen()
            }
        }
    }

    /**
     * Runs once until resetState clears adBound. adBound is set even when the article is null.
     * Only in-house native ads get a bar state and the ad reference; the same in-house check
     * drives both visibility arguments.
     */
    private fun bindAdActionBar() {
        if (adBound) return
        data.article?.let {
            val buzzAd = data.ad
            actionBarPresenter.updateVisibility(BuzzNativeAd.isInhouseNativeAd(buzzAd), BuzzNativeAd.isInhouseNativeAd(buzzAd))
            actionBarPresenter.addObserver(actionBarListener)
            if (BuzzNativeAd.isInhouseNativeAd(buzzAd)) {
                val model = it.buildBzFeedActionModel(
                    CardStateHelper.createCardState(
                        it.articleStatus,
                        it.articleStatusText,
                        VideoStatus.fromStatus(it.video?.videoStatus)
                    )
                )
                // The model is force-enabled so the bar's actions respond regardless of the card
                // state built above.
                model.enabled = true
                actionBarPresenter.setBarState(model)
                (actionBarPresenter as? AdActionBarPresenter)?.ad = buzzAd
            }
        }

        adBound = true
    }

    /**
     * Handles action bar events. DigAction shows a toast and stops when the article disables
     * comments; otherwise it posts a StatisticEvent, the type onCommentClickEvent subscribes to.
     * SayHeloAction pauses playback.
     */
    private val actionBarListener: Observer<ComponentEvent> = object : Observer<ComponentEvent> {
        override fun onAction(action: ComponentEvent) {
            when (action) {
                is DigAction -> {
                    data.article?.let {
                        if (!it.actionControl.enableComment) {
                            ToastUtils.showTextRes(R.string.iq, Toast.LENGTH_SHORT)
                            return
                        }
                        EventBus.getDefault().post(
                            StatisticEvent(it.groupId, null, "immersive_video_fullscreen")
                        )
                    }
                }
                is SayHeloAction -> {
                    this@AdVideoFullscreenLayer.mediaView.mediaView.pause()
                }
            }
        }
    }

    /**
     * Opens the comment panel over the video. Looping is switched on first so the clip keeps
     * playing behind the panel; it is set even if the method then returns for lack of an
     * AppCompatActivity or article.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) fun onCommentClickEvent(event: StatisticEvent) {
        if (videoBound) {
            wasLoopingBeforeComment = playerControlBroad.isPrepared()
            wasLoopingBeforeComment = playerControlBroad.isPrepared()
            playerControlBroad.setLooping(true)
            val jsonObject = JSONObject(mapOf<String, Any>())
            val activity = context as? AppCompatActivity ?: return
            val buzzArticle = data.article ?: return
            val fragmentManager = activity.supportFragmentManager
            // A controller is created, bound to the article and refreshed before the fragment is
            // built.
            ServiceRegistry.getFirst(CommentFragmentFactory::class.java).createController(activity)?.also {
                it.bind(buzzArticle)
                it.refresh()
            }
            val fragment = ServiceRegistry.getFirst(CommentFragmentFactory::class.java)
                .createFragmentById(buzzArticle.user?.authorId ?: 0L)
            if (fragment != null) {
                ServiceRegistry.getFirst(CommentFragmentFactory::class.java)
                    .attachFragment(fragment, data.ad)
            }
            val bundleCommentList = fragment?.arguments
            // Listing arguments are written only when the event carries statistics and the
            // fragment has an arguments bundle.
            if (event.statistics != null && bundleCommentList != null) {
                bundleCommentList.putInt("list_type", 15)
                bundleCommentList.putString("detail_source", jsonObject.toString())
                bundleCommentList.putString("detail_view", event.source)
                event.statistics.attachToBundle(bundleCommentList)
            }
            if (fragment != null) {
                ServiceRegistry.getFirst(CommentFragmentFactory::class.java)
                    .showFragment(fragment, fragmentManager, FeedAdCommentInfo(fragmentManager, buzzArticle, event), event.sticky, true)
            }
        }
    }

    /**
     * Both fullscreen buttons toggle the mode, and the complete layout's click handler is cleared.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()
        fullscreenBackButton.setOnClickListener {
            toggleFullscreen()
        }
        fullscreenButton.setOnClickListener {
            toggleFullscreen()
        }
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Starting a drag also disables swipe-back so the horizontal gesture stays with the
            // seek bar.
            override fun onStartTrackingTouch(bar: SeekBar?) {
                updateUserSeekingState(true)
            }

            // Seeks to the last dragged percent. For example, progress 40 with a 30000 ms duration
            // seeks to 12000 ms. Swipe-back is then re-enabled.
            override fun onStopTrackingTouch(bar: SeekBar?) {
                userSeeking = false
                bar?.let {
                    playerControlBroad.seekTo(progressToMillis(this@AdVideoFullscreenLayer, seekProgress).toInt())
                }
                val ctx = context
                if (ctx is SlideBackToggle) {
                    ctx.setSwipeBackEnabled(true)
                }
            }

            // Programmatic changes during a drag are ignored. Outside a drag, the progress set by
            // the progress event also lands here and rewrites the time text from the percent, so
            // the label snaps to whole percents: 33 of 30000 ms shows 9900 ms.
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (userSeeking && !fromUser) return
                seekProgress = progress

                currentTimeText.text = TimeUtils.formatTime(progressToMillis(this@AdVideoFullscreenLayer, seekProgress))

                // Dragging re-shows the toolbar, which also restarts the hide timer.
                if (fromUser) {
                    setProgressVisible(true)
                }
            }
        })
        mCompleteLayout.setOnClickListener(null)
    }

    /**
     * Keeps the seeking flag and the host's swipe-back state opposite to each other.
     */
    private fun updateUserSeekingState(userSeeking: Boolean) {
        this.userSeeking = userSeeking
        val ctx = context
        if (ctx is SlideBackToggle) {
            ctx.setSwipeBackEnabled(!userSeeking)
        }
    }

    /**
     * Creates the bar once, hidden, with a height of 60 dp converted to pixels, and adds it to
     * bottomBarContainer; later calls return the same view.
     */
    fun getActionBarView(): BuzzDarkActionBarView {
        if (actionBarView == null) {
            BuzzDarkActionBarView(context).also {
                actionBarView = it
                actionBarView!!.apply {
                    theme = 4
                    setActionPadding(5.0f, 0.0f, 5.0f, context.resources.getColor(R.color.ba))
                    setAnimEnable(false)
                    visibility = View.GONE
                    mIsFromAd = true
                    bottomBarContainer.addView(this, LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(this.context, 60f).toInt())
                }
            }
        }
        return actionBarView!!
    }

    /**
     * A share event that is not enabled resumes playback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) fun onReceiveShareActionEvent(event: VideoShareParams) {
        if (!event.enabled) {
            mediaView.mediaView.resume()
        }
    }

    /**
     * Marks the video as bound only after the parent has stored the callback.
     */
    override fun setVideoListener(callback: UrlCallback?) {
        super.setVideoListener(callback)
        videoBound = true
    }

    override val layoutId: Int
        get() = R.layout.an

    /**
     * refreshActions is the first presenter access if it comes before createView, which triggers
     * the lazy build.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        actionBarPresenter.refreshActions()
    }

    /**
     * onPlayStateChanged(false) leaves fullscreen with autoplay off if the surface is valid, and
     * does nothing otherwise.
     */
    override fun resetState() {
        super.resetState()
        videoBound = false
        onPlayStateChanged(false)
        adBound = false
    }

    /**
     * The play button icon follows the surface state.
     */
    override fun updatePlayButton(isSurfaceValid: Boolean) {
        if (isSurfaceValid) {
            mPlayButton.setImageResource(R.drawable.or)
        } else {
            mPlayButton.setImageResource(R.drawable.ot)
        }
    }

    /**
     * Only the hide-toolbar code is handled here; other codes go to the parent.
     */
    override fun handleMsg(msg: Message) {
        super.handleMsg(msg)
        if (msg == null) {
            return
        }

        if (msg.what == hideToolbarWhat) {
            setProgressVisible(false)
        }
    }

    /**
     * Resumes and turns looping off when the video is bound and either playback has not started or
     * the player was prepared when the panel opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) fun onVideoCommentCloseEvent(event: VideoCommentCloseEvent) {
        if (videoBound && (!hasStarted || wasLoopingBeforeComment)) {
            mediaView.mediaView.resume()
            playerControlBroad.setLooping(false)
        }
    }

    /**
     * Showing the toolbar restarts the 3000 ms hide timer and hides the sound icon. Hiding it
     * shows the sound icon only when soundOn is true. showSoundIcon is kept the inverse of the
     * toolbar state.
     */
    fun setProgressVisible(show: Boolean) {
        if (show) {
            handler.removeMessages(hideToolbarWhat)
            handler.sendMessageDelayed(handler.obtainMessage(hideToolbarWhat), hideToolbarDelayMs.toLong())
            this.mSoundImgView.visibility = if (show) View.GONE else if (soundOn) View.VISIBLE else View.GONE
        } else {
            this.mSoundImgView.visibility = if (soundOn) View.VISIBLE else View.GONE
        }
        toolbarRelative.visibility = if (show) View.VISIBLE else View.GONE
        updatePlayControls(show, playerControlBroad.isPrepared())
        showSoundIcon = !show
    }

    /**
     * The views are required; a missing id throws here. onAction forces the lazy presenter to
     * build now that bottomBarContainer exists. The parent's returned view is discarded and null
     * is returned.
     */
    override fun createView(context: Context): View? {
        super.createView(context)

        currentTimeText = allLayout.findViewById(R.id.time_elapsed)!!
        toolbarRelative = allLayout.findViewById(R.id.toolbar_relative)!!
        fullscreenTitleLayout = allLayout.findViewById(R.id.video_fullscreen_title_layout)!!
        fullscreenTitle = allLayout.findViewById(R.id.video_fullscreen_title)!!
        bottomBarContainer = allLayout.findViewById(R.id.bottom_bar_container)!!
        fullscreenBackButton = allLayout.findViewById(R.id.video_fullscreen_back)!!
        fullscreenButton = allLayout.findViewById(R.id.fullscreen_btn)!!
        seekBar = allLayout.findViewById(R.id.video_seekbar)!!

        actionBarPresenter.onAction()

        return null
    }

    /**
     * The leave-fullscreen path. It does nothing unless the surface is valid. It restores
     * contentView's children, resets the texture view before exiting fullscreen, restarts play,
     * shows the status bar, and hides the title and action bar.
     */
    override fun onPlayStateChanged(isSurfaceValid: Boolean) {
        if (!playerControlBroad.isSurfaceValid()) {
            return
        }
        allLayout.keepScreenOn = true
        sendEvent(ImmersiveLayerConstants.layerTypeB)
        val iterator = contentView.children.iterator()
        while (iterator.hasNext()) {
            iterator.next().visibility = View.VISIBLE
        }
        AdVideoLayout.resetTextureView(data, mediaViewTool)
        mediaViewTool.exitFullScreen()
        playerControlBroad.setAutoPlay(isSurfaceValid)
        playerControlBroad.play2()
        StatusBarUtils.setStatusBarVisible(context as? Activity, true)
        fullscreenTitleLayout.visibility = View.GONE
        getActionBarView().visibility = View.GONE
        fullscreenButton.setImageResource(R.drawable.adz)
        mediaViewTool.setVideoBackGroudDrawable(null)
    }

    /**
     * The enter-fullscreen path, the mirror of onPlayStateChanged. It does nothing when the
     * surface is already valid. It hides contentView's children and attaches the media view there.
     * It fits the video to its cut only when the portrait flag is set, then shows the title and
     * bar and binds the ad actions.
     */
    override fun onVisibilityChanged(isSurfaceValid: Boolean) {
        if (playerControlBroad.isSurfaceValid()) {
            return
        }

        allLayout.keepScreenOn = true
        sendEvent(ImmersiveLayerConstants.layerTypeA)
        val iterator = contentView.children.iterator()
        while (iterator.hasNext()) {
            iterator.next().visibility = View.GONE
        }

        mediaViewTool.enterFullScreen()
        mediaViewTool.attachTo(contentView)

        playerControlBroad.setAutoPlay(isSurfaceValid)
        playerControlBroad.play2()
        if (isSurfaceValid) {
            AdVideoLayout.fitVideoToCut(context, data, mediaViewTool)
        }

        fullscreenTitleLayout.visibility = View.VISIBLE
        getActionBarView().visibility = View.VISIBLE
        bindAdActionBar()
        fullscreenButton.setImageResource(R.drawable.ae0)
        // Sound is disabled and the status bar hidden on entry.
        setSoundEnabled(false)
        mediaViewTool.setVideoBackGroudDrawable(ColorDrawable(Color.BLACK))
        StatusBarUtils.setStatusBarVisible(context as? Activity, false)
    }

    /**
     * With at least two cut fractions per axis, the size is the span between the first two, scaled
     * by the media view. Widths 0.1 and 0.9 on a 1000 px view give 800; heights 0.0 and 0.5 on a
     * 1600 px view give 800; 800 <= 800 means portrait. Otherwise the raw video size is used.
     */
    override fun bindData(data: AdMediaModel) {
        super.bindData(data)

        fullscreenTitle.text = data.ad.getTitle()
        val listVideoCutHeights = data.article?.rawAdDataModel?.bytedanceAd?.cutHeightLists
        val listVideoCutWidths = data.article?.rawAdDataModel?.bytedanceAd?.cutWidthLists
        if (listVideoCutHeights != null && listVideoCutHeights.size >= 2 && listVideoCutWidths != null && listVideoCutWidths.size >= 2) {
            scaledWidth = abs(listVideoCutWidths[0] - listVideoCutWidths[1]) * mediaViewTool.getMediaViewWidth()
            scaledHeight = abs(listVideoCutHeights[0] - listVideoCutHeights[1]) * mediaViewTool.getMediaViewHeight()
        } else {
            scaledWidth = data.width.toFloat()
            scaledHeight = data.height.toFloat()
        }
        (actionBarPresenter as? AdActionBarPresenter)?.ad = data.ad
    }

    companion object {
        /**
         * Converts a 0–100 percent to milliseconds, returning 0 when the duration is not yet
         * positive.
         */
        private fun progressToMillis(layer: AdVideoFullscreenLayer, progress: Int): Long {
            val currentDuration = layer.playerControlBroad.getDuration()

            return if (currentDuration <= 0) {
                0
            } else {
                (progress.toFloat() * currentDuration * 1.0f / 100.0f).toLong()
            }
        }
    }

    /**
     * Supplies the comment panel with ids taken from the article: the comment id is groupId, the
     * user id is itemId and the type is aggrType.
     */
    class FeedAdCommentInfo(val fragmentManager: FragmentManager, val article: BuzzArticle, val event: StatisticEvent) : CommentInfo {
        override fun getCommentId(): Long {
            return article.groupId
        }

        override fun getUserId(): Long {
            return article.itemId
        }

        override fun getCommentType(): Int {
            return article.aggrType
        }
    }
}

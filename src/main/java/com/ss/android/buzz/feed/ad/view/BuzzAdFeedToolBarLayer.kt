/*
 * Drives the overlay controls of an ad video in a feed: the cover image, duration label, play and
 * sound buttons, loading spinner, retry panel and end-of-video completion card. createView looks
 * up these views, and bindData fills them from the ad model and, once per instance, subscribes to
 * player events that switch which controls are visible. A three-value state moves from NEGATIVE to
 * INITIALIZED on bindData and to ACTIVE on setVideoListener. Pausing on feed-item events, resuming
 * after activity recreation and replaying on retry happen only when ACTIVE. The progress bar's tag
 * records the last playback phase as a string.
 */
package com.ss.android.buzz.feed.ad.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.graphics.drawable.DrawableCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import app.buzz.share.lite.R

import com.bytedance.common.utility.handler.WeakHandler
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.video.facade.service.thumbnail.VideoThumbnailBinder
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.application.article.video.BuzzVideoAdCompleteLayout
import com.ss.android.application.article.video.UrlCallback
import com.ss.android.application.article.video.view.VideoTipLayout
import com.ss.android.buzz.eventbus.FeedItemEvent
import com.ss.android.buzz.immersive.Layer.ImmersiveLayer
import com.ss.android.buzz.immersive.ad.cover.AdMediaModel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.CircularProgressView
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.kit.string.StringUtils
import com.ss.ttvideoframework.util.TimeUtils
import com.ss.ttvideoframework.control.layer.BasePlayerLayer
import com.ss.ttvideoframework.event.VideoEvents

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers itself on the default EventBus in createView and unregisters in onDestroy, so those
 * two calls must stay paired; subclasses change the layout through layoutId and hook in through
 * the open methods.
 */
open class BuzzAdFeedToolBarLayer(val mediaView: BuzzAdFeedAndDetailMediaView) :
    BasePlayerLayer(), WeakHandler.IHandler, AdFeedView, ImmersiveLayer {

    private val logTag = "BuzzAdFeedToolBarLayer"
    lateinit var contentView: ViewGroup
    private lateinit var mCoverImage: SSImageView
    private lateinit var mDurationLabel: SSTextView

    lateinit var mSoundImgView: ImageView
    private lateinit var retryButton: VideoTipLayout
    lateinit var allLayout: ViewGroup
    private lateinit var retryLayout: ViewGroup
    lateinit var mPlayButton: ImageView
    lateinit var mProgressBar: CircularProgressView
    lateinit var mCompleteLayout: BuzzVideoAdCompleteLayout
    lateinit var context: Context
    private var videoListener: UrlCallback? = null

    /**
     * Set by the PLAY_START listener and cleared by resetState, so it tells whether playback has
     * begun since the last reset.
     */
    protected var hasStarted = false
    /**
     * Captured in onDestroyContext from whether the player is prepared, and read in
     * onActivityCreated to decide whether to resume.
     */
    private var wasPlayingOnDetach: Boolean = false

    /**
     * When false, setSoundEnabled still records soundOn but leaves the sound icon's visibility
     * alone.
     */
    protected var showSoundIcon = true
    lateinit var data: AdMediaModel
    lateinit var nativeAd: BuzzNativeAd
    protected var soundOn = true

    /**
     * NEGATIVE after construction or resetState, INITIALIZED after bindData, ACTIVE after
     * setVideoListener.
     */
    enum class State {
        NEGATIVE, INITIALIZED, ACTIVE
    }

    private var state = State.NEGATIVE

    /**
     * Must run before bindData, resetState or bindClickListeners, which all use the lateinit views
     * assigned here. contentView is assigned only when the context is an Activity with a content
     * view; otherwise reading it throws. With a non-null root, LayoutInflater attaches the layout
     * and returns that root, so the lookups search the media view's root layout. Returns null in
     * every case.
     */
    override fun createView(context: Context): View? {
        this.context = context
        EventBus.getDefault().register(this)

        (context as? Activity)?.findViewById<ViewGroup>(android.R.id.content)?.let {
            contentView = it
        }
        val mediaViewRootLayout = this.mediaViewTool.getMediaViewRootLayout()
        allLayout = LayoutInflater.from(context)
            .inflate(layoutId, mediaViewRootLayout)
            as? ViewGroup ?: return null

        // Each lookup is asserted non-null, so a layout from layoutId lacking any of these ids
        // throws here.
        mPlayButton = allLayout.findViewById(R.id.play_video)!!
        mProgressBar = allLayout.findViewById(R.id.progress_bar)!!
        mCoverImage = allLayout.findViewById(R.id.bg_image)!!
        mSoundImgView = allLayout.findViewById(R.id.sound_enable)!!
        mDurationLabel = allLayout.findViewById(R.id.ad_video_duration_label)!!
        mCompleteLayout = allLayout.findViewById(R.id.video_complete_layout)!!
        retryButton = allLayout.findViewById(R.id.error_retry)!!
        retryLayout = allLayout.findViewById(R.id.retry_layout_bg)!!
        return null
    }

    override fun handleMsg(msg: Message) {
    }

    override fun onDestroy(context: Context) {
        super.onDestroy(context)
        EventBus.getDefault().unregister(this)
    }

    /**
     * Showing the completion card also hides the play button, duration label and spinner; hiding
     * it changes nothing else.
     */
    private fun setCompleteVisible(isVisable: Boolean) {
        ScreenUtils.setViewVisibility(mCompleteLayout, if (isVisable) View.VISIBLE else View.GONE)
        if (isVisable) {
            updatePlayControls(false, isPlaying = false)
            setProgressVisible(false)
        }
    }

    /**
     * Stores the listener and moves the state to ACTIVE; later calls only replace the listener.
     */
    open fun setVideoListener(listener: UrlCallback?) {
        videoListener = listener

        if (state == State.ACTIVE) {
            return
        }

        state = State.ACTIVE
    }

    /**
     * Passes the negation of isPlaying to the thumbnail binder taken from the service registry.
     */
    open fun updatePlayButton(isPlaying: Boolean) {
        val thumbnailBinder = ServiceRegistry.getFirst(VideoThumbnailBinder::class.java)
        thumbnailBinder.bindThumbnail(mPlayButton, !isPlaying)
    }

    /**
     * Resumes only if the layer was ACTIVE and the player reported prepared when the context was
     * destroyed.
     */
    final override fun onActivityCreated(context: Context) {
        if (state == State.ACTIVE && wasPlayingOnDetach) {
            mediaView.mediaView.resume()
        }
    }

    final override fun onDestroyContext(context: Context) {
        // Read before pauseMedia, so the flag reflects the player as it was before pausing.
        wasPlayingOnDetach = playerControlBroad.isPrepared()
        pauseMedia()
    }

    fun pauseMedia() {
        mediaView.mediaView.pause()
    }

    open fun onPlayStateChanged(isPlaying: Boolean) {
    }

    open fun onVisibilityChanged(isVisible: Boolean) {
    }

    /**
     * Runs on the main thread for every FeedItemEvent posted on the default bus, whatever its
     * content; only an ACTIVE layer pauses.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveHideCardEvent(event: FeedItemEvent) {
        if (state == State.ACTIVE) {
            pauseMedia()
        }
    }

    /**
     * Returns the overlay to its pre-play look, with the spinner tagged ON_WAITING. The completion
     * card is hidden before updatePlayControls, since a visible card would keep the play button
     * hidden. Because the state becomes NEGATIVE, the next bindData runs in full.
     */
    open fun resetState() {
        state = State.NEGATIVE
        setSoundEnabled(true)
        showRetry(false)
        mProgressBar.tag = "ON_WAITING"
        setProgressVisible(false)
        setCompleteVisible(false)
        updatePlayControls(isPlay = true, isPlaying = false)
        mCoverImage.visibility = View.VISIBLE
        hasStarted = false
    }

    /**
     * Showing the spinner hides the play button; hiding it leaves the play button as it is.
     */
    private fun setProgressVisible(isVisable: Boolean) {
        ScreenUtils.setViewVisibility(mProgressBar, if (isVisable) View.VISIBLE else View.GONE)
        if (isVisable) {
            ScreenUtils.setViewVisibility(mPlayButton, View.GONE)
        }
    }

    /**
     * Showing the retry panel also hides the spinner, play button and duration label.
     */
    fun showRetry(isShow: Boolean) {
        ScreenUtils.setViewVisibility(retryLayout, if (isShow) View.VISIBLE else View.GONE)
        ScreenUtils.setViewVisibility(retryButton, if (isShow) View.VISIBLE else View.GONE)
        if (isShow) {
            setProgressVisible(false)
            updatePlayControls(isPlay = false, isPlaying = false)
        }
    }

    fun setSoundEnabled(isEnable: Boolean) {
        soundOn = isEnable
        // the sound icon may not be inflated yet
        if (::mSoundImgView.isInitialized && showSoundIcon) {
            mSoundImgView.visibility = if (isEnable) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns early when already INITIALIZED, so repeated binds do nothing until resetState or
     * setVideoListener changes the state.
     */
    open fun bindData(data: AdMediaModel) {
        if (state == State.INITIALIZED) {
            return
        }
        state = State.INITIALIZED
        this.data = data
        nativeAd = data.ad

        val imageUrl = nativeAd.bytedanceAd?.getCoverUrl()
        // With a null or empty cover URL the cover keeps its current visibility and image.
        if (!StringUtils.isEmpty(imageUrl)) {
            mCoverImage.visibility = View.VISIBLE
            mCoverImage.placeholderRes(0).load(imageUrl)
        }

        // A missing carrier or video gives 0; the value is multiplied by 1000 before formatting,
        // so a duration of 75 is passed as 75000.
        val duration = nativeAd.carrier?.video?.mDuration ?: 0
        mDurationLabel.text = TimeUtils.formatTime(duration * 1000L)
        mDurationLabel.visibility = View.VISIBLE

        val soundOn: Boolean = soundOn

        if (AppConfig.isDebugBuild) {
            val iconRes = if (soundOn) {
                R.drawable.adt
            } else {
                R.drawable.adu
            }
            val iconDrawable = VectorDrawableCompat.create(
                mSoundImgView.resources,
                iconRes,
                null
            )
            mSoundImgView.setImageDrawable(iconDrawable)
            val drawable = mSoundImgView.drawable
            DrawableCompat.setTint(DrawableCompat.wrap(drawable).mutate(), Color.WHITE)
        }

        mCompleteLayout.setAdStyle(true)
        mCompleteLayout.setOnCompleteLayoutBgClickable(false)

        val videoAd = nativeAd.carrier
        videoAd?.run {
            video
            mCompleteLayout.setActionButtonColor(getCategory())
            mCompleteLayout.setButtonText(getButtonText())
            // Without an icon URL the card falls back to icon style 1.
            if (!StringUtils.isEmpty(getIconUrl())) {
                mCompleteLayout.setCustomIcon(getIconUrl())
            } else {
                mCompleteLayout.setIconStyle(1)
            }
            mCompleteLayout.setTitle(getTitle())
        }

        retryButton.bind(R.drawable.aki, R.drawable.ae3, R.string.b9_)
        bindClickListeners()
        // bindData can run again after resetState, so this flag stops the player listeners from
        // being added twice on the same layer.
        if (!observersRegistered) {
            observersRegistered = true
            // onDataBound runs before hasStarted is set, so on the first start a subclass still
            // sees hasStarted as false.
            addEventListener(VideoEvents.PLAY_START) {
                setProgressVisible(false)
                mProgressBar.tag = "ON_PLAYING"
                mCoverImage.visibility = View.GONE
                setSoundEnabled(playerControlBroad.getMute())
                setCompleteVisible(false)
                updatePlayControls(isPlay = false, isPlaying = true)
                onDataBound()
                hasStarted = true
            }
            addEventListener(VideoEvents.PAUSE) {
                updatePlayControls(isPlay = true, isPlaying = false)
            }
            addEventListener(VideoEvents.STALL) {
                mProgressBar.tag = "ON_STALLED"
                if (mProgressBar.tag == "ON_STALLED") {
                    setProgressVisible(true)
                }
            }

            // Hides the spinner directly rather than through setProgressVisible, so the play
            // button is not touched.
            addEventListener(VideoEvents.PLAYABLE) {
                mProgressBar.tag = "ON_PLAYABLE"
                mProgressBar.visibility = View.GONE
            }
            // The sound icon is hidden before the completion card appears, and showing the card
            // hides the play controls.
            addEventListener(VideoEvents.COMPLETE) {
                setSoundEnabled(false)
                setCompleteVisible(true)
            }
            // Only a payload that is an Error gets logged; the buffer size is set to 2 and the
            // retry panel shown for every error.
            addEventListener(VideoEvents.ERROR) {
                (it as? Error)?.let {
                    playerControlBroad.setLogValue(VideoEvents.ERROR.toString(), it.message ?: "empty_message")
                }
                playerControlBroad.setMaxBufferSize(2)
                showRetry(true)
            }
            // Sent by the retry button; replays unmuted only when ACTIVE, otherwise the click has
            // only hidden the retry background.
            addEventListener(VideoEvents.RETRY) {
                if (state == State.ACTIVE) {
                    mediaView.mute = false
                    mediaView.replay()
                }
            }
            // Runs once per instance, right after the listeners are added, not on every bindData.
            onBindComplete()
        }
    }

    open fun bindClickListeners() {
        mPlayButton.setOnClickListener {
            // 播放按钮和暂停按钮
            val isPrepared = playerControlBroad.isPrepared()
            mediaView.handleVisibility(isPrepared)
            if (!isPrepared) {
                updatePlayControls(false, true)
                mProgressBar.tag = "ON_PLAYING"
                setProgressVisible(true)
            }
        }

        mSoundImgView.setOnClickListener {
            // Flips soundOn and passes the new value on to the media view's updateMute.
            var isMute = soundOn
            isMute = !isMute
            setSoundEnabled(isMute)
            mediaView.updateMute(soundOn)
        }

        mCompleteLayout.setOnCompleteClickListener {
            val adData = data.ad.carrier
        }

        // Hides the completion card first, then replays unmuted.
        mCompleteLayout.findViewById<View>(R.id.complete_layout_replay)!!.setOnClickListener {
            setCompleteVisible(false)
            mediaView.mute = false
            mediaView.replay()
        }

        mCompleteLayout.findViewById<View>(R.id.complete_layout_button)!!.setOnClickListener {
            val adMeta = data.ad.carrier
        }

        // Hides only the retry background; the RETRY listener decides whether playback restarts.
        retryButton.setOnClickListener {
            ScreenUtils.setViewVisibility(retryLayout, View.GONE)
            sendEvent(VideoEvents.RETRY)
        }
    }

    /**
     * isPlay asks for the play button and duration label, but a visible completion card overrides
     * it: (true, false) shows both when the card is gone and hides both when it is shown.
     * isPlaying only feeds updatePlayButton.
     */
    fun updatePlayControls(isPlay: Boolean, isPlaying: Boolean) {
        updatePlayButton(isPlaying)
        if (isPlay && mCompleteLayout.visibility != View.VISIBLE) {
            ScreenUtils.setViewVisibility(mPlayButton, View.VISIBLE)
            ScreenUtils.setViewVisibility(mDurationLabel, View.VISIBLE)
        } else {
            ScreenUtils.setViewVisibility(mPlayButton, View.GONE)
            ScreenUtils.setViewVisibility(mDurationLabel, View.GONE)
        }
    }

    /**
     * An overriding layout must still contain every id looked up in createView.
     */
    open val layoutId: Int
        get() = R.layout.am

    open fun onBindComplete() {
    }

    open fun onDataBound() {
    }

    /**
     * Set by the first full bindData and never cleared, including by resetState.
     */
    private var observersRegistered = false

    override fun setEventParamHelper(eventParamHelper: EventParams) {
    }

    final override fun release() {
    }
}

/*
 * Hosts a video player inside a FrameLayout and drives it through a data-bind, scheduled-play,
 * pause and release cycle for any media cover type T. Subclasses supply the data checks, video
 * size, play URL and recorder; this class lazily creates and attaches the TTMediaView on first use
 * and forwards quality logs to tracking. prepareData (or an initData message) sizes the view and
 * resets play flags, then schedulePlay queues startPlay on the main-thread handler 200 ms later.
 * startPlay resolves the URL, hands it to the player, picks the start position and applies the
 * mute and looping state. Mute state lives in the companion, so it carries over between instances.
 */
package com.ss.android.buzz.immersive.base

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import app.buzz.share.lite.R
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventTracker
import com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppData
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.base.BuzzAbsActivity
import com.ss.android.buzz.base.MediaLifecycle
import com.ss.android.buzz.base.MediaViewController
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverBase
import com.ss.android.buzz.immersive.BuzzImmersiveActivity
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.kit.LogConfig
import com.ss.ttvideoframework.control.PlayerLayer
import com.ss.ttvideoframework.control.VideoPlayer
import com.ss.ttvideoframework.ctr.TTMediaView
import com.ss.ttvideoframework.event.VideoEvents
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

/**
 * Abstract base; subclasses implement isPlayable, getVideoWidth, getVideoHeight, buildPlayUrl,
 * onDataBound and createRecorder, which startPlay and initData call in a fixed order.
 */
abstract class BuzzBaseVideoMediaView<T : MediaCoverBase> constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), MediaViewController, MediaLifecycle {
    // <editor-fold desc="Injections">

    class PlayParamsNotFoundException(message: String = "video play params has not found") :
        Exception(message)

    class PlayUrlNotFoundException(message: String = "video play url has not found") :
        Exception(message)

    // </editor-fold>

    // <editor-fold desc="live cycle & content container">
    private val tag = this::class.java.simpleName

    val screenWidth = ScreenUtils.getScreenWidth(context)

    /**
     * Handler message codes: 1 runs initData and playMessageId (0) runs startPlay, both with the
     * message's object cast to T.
     */
    private val initDataMessageId = 1

    private var playMessageId = 0

    /**
     * groupId of the last data that startPlay bound; -1 before any play, so the first play starts
     * from 0 unless shouldKeepPlayback is true.
     */
    private var lastDataId: Long = -1

    /**
     * Gates mediaView.play() in startPlay; pauseMedia clears it, while schedulePlay and replay set
     * it again.
     */
    private var needResume = true

    var innerContext: Context = context

    private var hasInitialized = false

    var fragmentActivity: Activity? = null

    private var interceptorActivity: BuzzAbsActivity? = null

    /**
     * Runs on the main looper; releaseMedia sets it to null, after which every safe call on it,
     * including delayed toasts and schedulePlay, does nothing.
     */
    internal var playAndStopHandler: Handler? = Handler(
        Looper.getMainLooper(),
        Handler.Callback {
            if (it.what == playMessageId) {
                @Suppress("Unchecked_CAST")
                startPlay(it.obj as T)
            } else if (it.what == initDataMessageId) {
                @Suppress("UNCHECKED_CAST")
                initData(it.obj as T)
            }
            // Returning false lets the Handler also run its own handleMessage after this callback.
            false
        }
    )

    // </editor-fold>

    // <editor-fold desc="play state check">
    internal lateinit var data: T

    /**
     * True only between schedulePlay and prepareData; the mute and looping setters ignore writes
     * while it is false.
     */
    internal var mediaViewFocusing = false

    // set once a play url has been handed to the player
    private var mediaViewReady = false

    var innerRecordLoopState = false

    open val loopingState: Boolean
        get() = innerRecordLoopState

    /**
     * Reads come straight from the player; writes take effect only while focusing and also record
     * the value for the next startPlay.
     */
    var looping: Boolean
        get() = mediaView.getLooping()
        set(value) {
            if (mediaViewFocusing) {
                innerRecordLoopState = value
                mediaView.setLooping(value)
            }
        }

    open fun isResumeEnabled() = true

    open fun shouldKeepPlayback() = false

    override fun getIsMediaViewFocusing() = mediaViewFocusing

    override fun pauseMedia() {
        // Clears every pending play and init message, so a play queued by schedulePlay within its
        // 200 ms delay never runs.
        needResume = false
        playAndStopHandler?.removeCallbacksAndMessages(null)
    }

    final override fun resumeMedia() {

    }

    final override fun pauseMedia2() {
        // pauseMedia2 releases the player instead of pausing it; resumeMedia2 only restarts if a
        // URL was handed over earlier.
        mediaView.release()
    }

    final override fun resumeMedia2() {
        if (mediaViewReady) {
            mediaView.play()
        }
    }

    fun replay() {
        if (AppConfig.isTestMode) {
            ToastUtils.showText("重播", Toast.LENGTH_SHORT)
        }
        // Replay restarts from 0 and keeps the current mute and looping so startPlay reapplies
        // them, then calls startPlay directly rather than through the handler.
        lastPosition = 0
        savedMuteState = mute
        innerRecordLoopState = looping
        needResume = true
        haveBeenRePlayed = true
        startPlay(data)
    }

    fun pauseIfReady() {
        if (mediaViewReady) {
            mediaView.stop()
        }
    }

    final override fun isMediaPlaying(): Boolean {
        return mediaView.isMediaPlaying()
    }

    // </editor-fold>

    // <editor-fold desc="playback control">
    internal var methodInvokeWhenWrong: (() -> Unit)? = null

    internal var methodInvokeWhenUrlNotFound: (() -> Unit)? = null

    var hasBeenPlay = false

    internal var haveBeenReadyToPlayed = false

    var haveBeenRePlayed = false

    var lastPosition: Int = 0

    open val duration: Long
        get() = mediaView.getDuration().toLong()

    open var mute: Boolean
        get() = mediaView.getMute()
        set(value) {
            if (mediaViewFocusing) {
                // In BuzzImmersiveActivity with keepMuteInImmersive set, only muting (value true)
                // is applied; attempts to unmute are ignored there.
                if (AppData.inst().currentActivity !is BuzzImmersiveActivity || !keepMuteInImmersive || value) {
                    savedMuteState = value
                    mediaView.setMute(value)
                }
            }
        }

    open val changeMuteState: Boolean
        get() = savedMuteState

    override fun setMuteByActivityFunction(mute: Boolean) {
        this.mute = mute
    }

    override fun setLoopingByActivityFunction(looping: Boolean) {
        this.looping = looping
    }

    fun getVolume() = mediaView.getVolume()

    fun getMaxVolume() = mediaView.getMaxVolume()

    val currentPlaybackTime: Int
        get() = mediaView.getCurrentPlaybackTime()

    val playPercent: Int
        get() {
            // Integer percent of elapsed time, e.g. 3000 ms of 12000 ms gives 25.
            val currentPlayBackTime = currentPlaybackTime
            val duration = duration

            return (currentPlayBackTime.toFloat() / duration * 100).toInt()
        }

    var textureHeightSize = 0

    open fun prepareData(data: T) {
        // Drops focus and any queued play or init message before initData runs synchronously, so a
        // stale play for earlier data cannot fire.
        hasInitialized = true
        mediaViewFocusing = false
        playAndStopHandler?.removeCallbacksAndMessages(null)
        initData(data)
    }

    // </editor-fold>

    // <editor-fold desc="track">
    private var initDataStartTime: Long = 0

    private var initDataEndTime: Long = 0

    private var playStartTime: Long = 0

    private var playEndTime: Long = 0

    internal var initBeginTime: Long = 0

    internal var initEndTime: Long = 0

    internal var cardType: String = "default"
    // </editor-fold>

    // <editor-fold desc="media view">

    val mediaView: TTMediaView by lazy {
        // Lookup order is current activity, then fragmentActivity, then innerContext; releaseMedia
        // removes the back interceptor from the activity it was added to.
        val currentActivity = AppData.inst().currentActivity ?: fragmentActivity ?: innerContext

        (currentActivity as? BuzzAbsActivity)?.let {
            // Registers this view as a back interceptor on the hosting activity; releaseMedia
            // removes it.
            it.backInterceptors.add(this)
            interceptorActivity = it
        }
        val mediaView = TTMediaView(innerContext)
        mediaView.keepScreenOn = true
        mediaView.id = R.id.buzz_media_content_container
        addView(mediaView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // isNeedHardDecode is null when Build.MODEL is null, which falls back to software
        // decoding.
        mediaView.initialize(currentActivity, isNeedHardDecode ?: false)
        mediaView.setMediaViewContextLife(this)

        (mediaView.getInnerContext() as? LifecycleOwner)?.let {
            mediaView.bindLifecycleOwner(it)
        }

        mediaView.observe(VideoEvents.PLAY_QUALITY_LOG, null) {
            // Each object in a quality-log array is tracked as its own video_playq event; any
            // exception while reading the array is swallowed and printed only when logging is
            // enabled.
            if (it is JSONArray) {
                try {
                    if (it.length() > 0) {
                        for (i in 0 until it.length()) {
                            val jsonObject = it.getJSONObject(i)
                            ServiceRegistry.getFirst(EventTracker::class.java).trackJsonEvent(mediaView.getInnerContext(), "video_playq", jsonObject)
                        }
                    }
                } catch (e: Exception) {
                    if (LogConfig.isLoggable()) {
                        e.printStackTrace()
                    }
                }
            }
        }
        mediaView
    }

    init {
        // hasInitialized is still false while the constructor runs, so this block always makes the
        // view visible.
        if (!hasInitialized) {
            hasInitialized = true
            visibility = View.VISIBLE
        }
    }

    fun addPlayerLayer(layer: PlayerLayer) {
        mediaView.addLayer(layer)
    }

    override fun releaseMedia() {
        setKeepScreenOn(false)
        haveBeenReadyToPlayed = false
        haveBeenRePlayed = false
        if (mediaViewFocusing) {
            // Tells the player playback has ended only if this view was focused; the second flag
            // passes whether play had happened.
            mediaView.setPlaybackFlags(false, hasBeenPlay)
        }
        playAndStopHandler?.removeCallbacksAndMessages(null)
        playAndStopHandler = null
        // Unregisters from the default EventBus.
        EventBus.getDefault().unregister(this)
        interceptorActivity?.let {
            it.backInterceptors.remove(this)
        }
        interceptorActivity = null
    }

    internal open fun setVideoSizeJob(data: T) {
        // Falls back to the view's measured width when the subclass gives no size.
        val videoWidth = getVideoWidth(data) ?: width
        val videoHeight = getVideoHeight(data) ?: width
        mediaView.onVideoSizeChanged(videoWidth, videoHeight)
    }

    open fun initData(data: T) {
        initDataStartTime = System.currentTimeMillis()
        // 设置屏幕常亮
        setKeepScreenOn(true)
        if (haveBeenReadyToPlayed) {
            // Resume point for rebinding: past 90% of the duration restarts at 0, e.g. duration
            // 10000 and position 9500 give 0, while position 4000 is kept.
            lastPosition = if (mediaView.getCurrentPlaybackTime().toDouble() > mediaView.getDuration().toDouble() * 0.9) {
                0
            } else {
                mediaView.getCurrentPlaybackTime()
            }

            mediaView.setPlaybackFlags(false, hasBeenPlay)
        }

        hasBeenPlay = false
        haveBeenReadyToPlayed = false
        haveBeenRePlayed = false

        val videoWidth = getVideoWidth(data) ?: screenWidth
        val videoHeight = getVideoHeight(data) ?: screenWidth
        // Height follows the screen width, e.g. a 1920x1080 video on a 1080 px screen gives
        // 1080*1080/1920 = 607.
        textureHeightSize = computeTextureHeight(videoWidth, videoHeight, screenWidth)

        // The texture stays hidden until startPlay calls showTextureView, so no stale frame shows
        // during binding.
        mediaView.getTextureVideoView().visibility = View.GONE
        mediaView.setMediaViewHeight(textureHeightSize)
        initDataEndTime = System.currentTimeMillis()

        EventReporter.report(
            innerContext,
            BuzzStatEvents.RdVideoCardRefreshViewTime(
                cardType,
                "initData",
                if (haveBeenRePlayed) {
                    "replay"
                } else {
                    "notReplay"
                },
                initDataEndTime - initDataStartTime
            )
        )
    }

    fun startPlay(data: T) {
        playStartTime = System.currentTimeMillis()
        setKeepScreenOn(true)

        hasBeenPlay = false

        this.data = data
        // data is stored before this check, so later replay calls use it even when the item was
        // not playable.
        if (!isPlayable(data)) return

        mediaView.setPlaybackFlags(true, true)
        mediaView.showTextureView()

        mediaView.setRecorder(createRecorder())
        mediaView.setupPlayer()

        val resolvedUrl = resolvePlayUrl(data)
        // resolvePlayUrl returns PLAY_URL_ERROR after its not-found callbacks, so this path posts
        // a player error on top of the delayed toast; the expire branch is taken only when
        // buildPlayUrl's result equals that constant's text.
        if (PLAY_URL_ERROR == resolvedUrl) {
            mediaView.postEvent(VideoEvents.PLAY_ERROR, Error("PLAY_URL_ERROR"))
            return
        } else if (PLAY_URL_EXPIRE == resolvedUrl) {
            onPlayUrlExpired()
            return
        } else {
            // With the video loader enabled the player gets the URL plus the video's unique key;
            // otherwise the URL is played directly.
            if (ServiceRegistry.getFirst(VideoQualitySettings::class.java).isVideoLoaderEnabled()) {
                var uniqueKey = data.article?.video?.getUniqueKey()
                mediaView.setKeyValue(resolvedUrl, uniqueKey)
            } else {
                mediaView.setDirectURL(resolvedUrl)
            }
        }

        // From here resumeMedia2 and pauseIfReady act on the player.
        mediaViewReady = true

        setVideoSizeJob(data)
        // If the surface is not valid yet, the height computed in initData is reapplied.
        if (!mediaView.isSurfaceValid()) {
            mediaView.setMediaViewHeight(textureHeightSize)
        }

        // Since && binds tighter than ||, shouldKeepPlayback alone is enough to keep lastPosition;
        // otherwise it is kept only when resume is enabled and the same groupId is played again.
        if (isResumeEnabled() && data.groupId == lastDataId || shouldKeepPlayback()) {
            mediaView.setStartTime(lastPosition)
        } else {
            lastPosition = 0
            mediaView.setStartTime(lastPosition)
        }

        lastDataId = data.groupId
        if (needResume) {
            mediaView.play()
            // Mute and looping are reapplied after play() from the shared mute state and recorded
            // loop state; both setters do nothing unless the view is focusing.
            mute = changeMuteState
            looping = loopingState

            // The recorder's onPrepare is skipped for replays.
            if (!haveBeenRePlayed) {
                mediaView.getRecorder()?.onPrepare()
            }
        }
        haveBeenReadyToPlayed = true
        onDataBound(data)

        playEndTime = System.currentTimeMillis()

        EventReporter.report(
            innerContext,
            BuzzStatEvents.RdVideoCardRefreshViewTime(
                cardType,
                "Play",
                if (haveBeenRePlayed) {
                    "replay"
                } else {
                    "notReplay"
                },
                playEndTime - playStartTime
            )
        )
    }

    open fun computeTextureHeight(nativeVideoWidth: Int, nativeVideoHeight: Int, targetViewWidth: Int): Int {
        return if (nativeVideoWidth > nativeVideoHeight) {
            // Landscape videos keep their aspect ratio with integer truncation; portrait and
            // square videos get a square area as tall as the view is wide.
            targetViewWidth * nativeVideoHeight / nativeVideoWidth
        } else {
            targetViewWidth
        }
    }

    open fun onPlayParamsNotFound() {
        // Toast and callback run 1 s later through the handler, so both are dropped if the view is
        // released or paused first.
        playAndStopHandler?.postDelayed({
            ToastUtils.showText(resources.getString(R.string.kl), Toast.LENGTH_LONG)
            methodInvokeWhenWrong?.invoke()
        }, 1000L)
    }

    open fun onPlayUrlExpired() {}

    open fun onPlayUrlNotFound() {
        playAndStopHandler?.postDelayed({
            ToastUtils.showText(resources.getString(R.string.kl), Toast.LENGTH_LONG)
            methodInvokeWhenUrlNotFound?.invoke()
        }, 1000L)
    }

    // checked before playback starts; returning false skips playing
    abstract fun isPlayable(data: T): Boolean

    abstract fun getVideoWidth(data: T): Int?

    abstract fun getVideoHeight(data: T): Int?

    /**
     * get play url or do other params data check inside, throw [PlayParamsNotFoundException] or [PlayUrlNotFoundException]
     * when anything necessary is missing
     */
    @Throws(PlayParamsNotFoundException::class, PlayUrlNotFoundException::class)
    abstract fun buildPlayUrl(data: T): String

    // called on view data bound, do necessary config with data
    abstract fun onDataBound(data: T)

    // create the recorder handed to the media view
    abstract fun createRecorder(): VideoPlayer?

    fun schedulePlay(data: T) {
        // Marks this view focused and playable, then replaces any play still queued, so only the
        // latest data plays, 200 ms later.
        mediaViewFocusing = true
        needResume = true
        playAndStopHandler?.run {
            removeMessages(playMessageId)
        }
        playAndStopHandler?.sendMessageDelayed(playAndStopHandler!!.obtainMessage(playMessageId, data), 200L)
    }

    private fun resolvePlayUrl(data: T): String {
        try {
            // Only the two not-found exceptions are caught; any other exception from buildPlayUrl
            // propagates to startPlay's caller.
            val buildPlayUrl = buildPlayUrl(data)
            return buildPlayUrl
        } catch (e: PlayParamsNotFoundException) {
            onPlayParamsNotFound()
        } catch (e: PlayUrlNotFoundException) {
            onPlayUrlNotFound()
        }
        return PLAY_URL_ERROR
    }

    // </editor-fold>

    fun playMediaView(callback: Int, lifecycleOwner: LifecycleOwner? = null, callbackMethod: (Any?) -> Unit) {
        mediaView.observe(callback, null, callbackMethod)
    }

    companion object {
        private const val PLAY_URL_ERROR = "play_url_error"

        private const val PLAY_URL_EXPIRE = "play_url_expire"

        /**
         * Shared by every instance, so a mute change on one view carries over to the next view's
         * startPlay.
         */
        var savedMuteState: Boolean = false

        var keepMuteInImmersive: Boolean = false

        /**
         * Computed once per process: true when the lowercased device model is in the configured
         * hardware-decode list.
         */
        private val isNeedHardDecode by lazy {
            Build.MODEL?.let {
                BuzzModelConfig.videoHardwareDecodeEnableMobileList.getValue().contains(it.toLowerCase())
            }
        }
    }
}

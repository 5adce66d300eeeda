/*
 * An abstract ad video view for an immersive feed, built on BuzzBaseVideoMediaView with
 * AdMediaModel data. It keeps a PlayState that three things update: the player event observers
 * registered in init, the attach and detach lifecycle, and releaseMedia. buildPlayUrl plays the ad
 * video's local path, routed through a proxy URL when the immersive cache switch is on. When the
 * local path is empty it also asks asynchronously for the ad URL, and PlayUrlSubscriber resets the
 * view and schedules play again when that URL arrives. Attaching registers a volume receiver that
 * detaching unregisters, so the two calls must come in pairs.
 */
package com.ss.android.buzz.immersive.ad

import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.text.TextUtils
import android.util.AttributeSet
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.application.article.ad.model.AdEventSource
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.application.article.buzzad.BuzzAdServices
import com.ss.android.application.article.video.AdUrlCallback
import com.ss.android.application.article.video.PlayInfoResolver
import com.ss.android.application.article.video.UrlCallback
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverBase
import com.ss.android.buzz.immersive.VolumeChangeReceiver
import com.ss.android.buzz.immersive.ad.cover.AdMediaModel
import com.ss.android.buzz.immersive.ad.playback.AdPlaybackTracker
import com.ss.android.buzz.immersive.base.BuzzBaseVideoMediaView
import com.ss.android.utils.app.AppUtils
import com.ss.ttvideoengine.utils.Error
import com.ss.ttvideoframework.control.VideoPlayer
import com.ss.ttvideoframework.event.VideoEvents
import com.ralvotix.proxyserver.ProxyRegistry
import rx.Subscriber

abstract class BuzzAdBaseMediaView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    BuzzBaseVideoMediaView<AdMediaModel>(context, attrs, defStyleAttr), AdEventSource, VolumeChangeReceiver.VolumeChangeObserver {

    /**
     * Each value is set by this class: INITITAL at the end of init, ATTACHED on attach, PLAYING on
     * a PLAY event, PAUSE only from PLAYING while focused, then COMPLETE, ERROR, DETACHED on
     * detach and DESTROY in releaseMedia.
     */
    enum class PlayState {
        INITITAL, ATTACHED, PLAYING, PAUSE, COMPLETE, ERROR, DETACHED, DESTROY;
    }

    /**
     * Set on PREPARING and cleared on PREPARED, so the PREPARED branch runs only when a PREPARING
     * event came before it.
     */
    private var eventPending = false
    var eventHelper: UrlCallback? = null

    /**
     * Holds the position captured on a focused pause and is reset to 0 on completion; together
     * with lastPosition == 0, a zero value marks a start from the beginning in the PLAY and START
     * observers.
     */
    var startTime: Int = 0
    /**
     * Incremented on each COMPLETE; the START observer returns early while it is nonzero, so the
     * volume read there only happens on the first run.
     */
    var loopingCount: Int = 0
    abstract fun onPlayStart()

    var mediaModel: AdMediaModel? = null
    var cardRecorder: VideoPlayer? = null
    abstract fun startPlayback()
    abstract fun onPlaybackComplete()
    abstract fun releaseResources()

    open val timeMillis: Long
        get() = mediaView.getCurrentPlaybackTime().toLong()

    override val duration: Long
        get() = mediaView.getDuration().toLong()

    override fun releaseMedia() {
        super.releaseMedia()
        // Only a focused view that is playing or paused takes this branch, while DESTROY below is
        // set in every case.
        if (mediaViewFocusing && (state == PlayState.PLAYING || state == PlayState.PAUSE)) {
            eventHelper
        }
        state = PlayState.DESTROY
    }

    /**
     * Should individually initialize the recorder if overrides.
     */
    open fun initRecorder(){
        // createRecorder hands out this field, and the recorder takes eventTag as it stands when
        // this runs, which is "" unless it has been set first.
        cardRecorder = AdPlaybackTracker(true, eventTag)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Because && binds tighter than ||, this holds when the view is focused and playing, or in
        // PAUSE whether it is focused or not.
        if (mediaViewFocusing && state == PlayState.PLAYING ||
                state == PlayState.PAUSE) {
            eventHelper
        }
        state = PlayState.DETACHED
        releaseResources()
        // Needs a prior onAttachedToWindow, because receiver is lateinit and must be registered;
        // Android throws when unregistering a receiver that is not registered.
        context.unregisterReceiver(receiver)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        state = PlayState.ATTACHED
        // The receiver is built once and reused on later attachments, but it is registered again
        // on every attach.
        if (!::receiver.isInitialized) {
            receiver = VolumeChangeReceiver(this, context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)
        }

        val filter = IntentFilter()
        filter.addAction(VolumeChangeReceiver.volumeChangedAction)
        context?.registerReceiver(receiver, filter)
    }


    final override fun getVideoWidth(data: AdMediaModel): Int? {
        return (data as AdMediaModel).width
    }


    final override fun getVideoHeight(data: AdMediaModel): Int? {
        return (data as AdMediaModel).height
    }

    final override fun createRecorder(): VideoPlayer? {
        return cardRecorder
    }

    open fun updateMute(muted: Boolean) {
        // A fraction of the maximum volume, so 5 of 15 gives about 0.33, and 0 means silent.
        val currentVolume = getVolume() / getMaxVolume()
        if (mediaViewFocusing && state == PlayState.PLAYING) {
            // This branch covers a change from silent (muted or at zero volume) to audible; the
            // next branch covers the reverse. Both apply only while the view is focused and
            // playing.
            if ((mute || currentVolume == 0f) && !muted && currentVolume != 0f) {
                eventHelper
            }

            if (!mute && currentVolume != 0f && (muted || currentVolume == 0f)) {
                eventHelper
            }
        }

        // The mute flag is updated whatever the state or focus.
        mute = muted
    }

    final override fun buildPlayUrl(data: AdMediaModel): String {
        val carrier = (data as AdMediaModel).ad.carrier
        val adVideo = carrier?.video
        val coverUrl = carrier?.imageUrl
        // A missing carrier or video gives a null id, which also counts as empty and throws
        // PlayParamsNotFoundException.
        if (TextUtils.isEmpty(adVideo?.mId)) {
            eventHelper
            throw BuzzBaseVideoMediaView.PlayParamsNotFoundException()
        } else {
            // The request runs asynchronously and the method carries on with the still empty local
            // path. That path ends in PlayUrlNotFoundException below, unless the cache switch
            // yields a proxy URL, and PlayUrlSubscriber retries playback later.
            if (TextUtils.isEmpty(adVideo?.localPath)) {
                BuzzAdServices.getSecondaryService()
                adVideo?.mId
                // The local path is still missing, so ask for the ad video url and play once it arrives.
                ServiceRegistry.getFirst(AdUrlCallback::class.java).requestAdUrl(adVideo, PlayUrlSubscriber(data))
            }
            // With the cache switch on, the proxy URL is built from the cover URL and the local
            // path, using "" when the path is null.
            val playUrl = if (AppController.getInstance().immersiveVideoCacheSwitch) {
                ProxyRegistry.getInstance().getProxyUrl(false, false, coverUrl, arrayOf(adVideo?.localPath ?: ""))
            } else {
                adVideo?.localPath
            }
            // Reports "hit" or "miss" only on the first play, and this happens before the blank
            // check, so the recorder is told of a start even when the method then throws.
            if (!haveBeenRePlayed) {
                cardRecorder?.onPlayStart(if (AppUtils.isCacheUrl(playUrl)) "hit" else "miss")
            }
            if (playUrl.isNullOrBlank()) {
                eventHelper
                throw BuzzBaseVideoMediaView.PlayUrlNotFoundException()
            } else {
                return playUrl
            }
        }
    }

    override fun onVolumeChanged(volume: Int) {}

    /**
     * Delegates to addPlayerLayer, which in this class always returns true.
     */
    override fun isPlayable(data: AdMediaModel): Boolean {
        return addPlayerLayer(data as AdMediaModel)
    }

    open fun addPlayerLayer(data: AdMediaModel): Boolean {
        // The READY_TO_PLAY observer is registered at most once per view, and never when the new
        // pattern is enabled.
        if (!played && !newPattern) {
            this.playMediaView(VideoEvents.READY_TO_PLAY) {
                startPlayback()
            }
            played = true
        }
        return true
    }

    var repeatTimes: Int = 0
    private var played = false
    var state: PlayState = PlayState.INITITAL

    /**
     * Read once when the view is built, with a null setting treated as false.
     */
    val newPattern: Boolean = AdServiceLocator.getAdSettings().isNewPatternEnabled() ?: false

    private lateinit var receiver: VolumeChangeReceiver

    // Player event observers.
    init {
        this.playMediaView(VideoEvents.PLAY) {
            state = PlayState.PLAYING
            hasBeenPlay = true
            // A PLAY event that starts from the beginning; a resume after a focused pause has a
            // nonzero startTime and takes the else branch.
            if (startTime == 0 && lastPosition == 0) {
                if (eventHelper != null) {
                    if (!mute) {
                        getVolume()
                    }
                    getVolume()
                    getMaxVolume()
                }
            } else {
                eventHelper
            }
            // onLoadFinish is reported only for the first play, not for replays.
            if (!haveBeenRePlayed) {
                cardRecorder?.onLoadFinish()
            }
        }

        this.playMediaView(VideoEvents.COMPLETE) {
            state = PlayState.COMPLETE
            loopingCount += 1
            eventHelper
            // Resetting startTime makes the next PLAY after a loop count as a start from the
            // beginning.
            startTime = 0
            onPlaybackComplete()
        }
        this.playMediaView(VideoEvents.ERROR) {
            state = PlayState.ERROR
            // Payloads that are not an Error are ignored.
            val error = it as? Error
            if (error != null && eventHelper != null) {
                error.code
                error.description
            }
        }

        this.playMediaView(VideoEvents.BUFFERING_UPDATE) {
            val bufferPair = it as? Pair<*, *>
            // The payload is read as a Pair of numbers; a pair holding non-number elements would
            // throw ClassCastException on the casts below.
            if (bufferPair != null && eventHelper != null) {
                (bufferPair.first as Number).toInt()
                (bufferPair.second as Number).toInt()
            }
        }

        this.playMediaView(VideoEvents.PAUSE) {
            if (mediaViewFocusing && state == PlayState.PLAYING) {
                eventHelper
                // Saving the position makes the next PLAY event take the resume branch.
                startTime = currentPlaybackTime
                state = PlayState.PAUSE
            }
        }

        this.playMediaView(VideoEvents.START) {
            if (startTime == 0 && lastPosition == 0) {
                if (loopingCount != 0) {
                    eventHelper
                    return@playMediaView
                }
                if (eventHelper != null && !mute) {
                    getVolume()
                    getMaxVolume()
                }
            }

        }

        this.playMediaView(VideoEvents.PREPARING) {
            eventHelper
            eventPending = true
        }

        this.playMediaView(VideoEvents.PREPARED) {
            if (eventPending) {
                eventHelper
            }
            eventPending = false
        }

        state = PlayState.INITITAL
    }

    open fun initEventHelper(adData: AdData?) {
        // A null argument leaves any earlier eventHelper in place.
        if (adData == null) return
        val resolve = ServiceRegistry.getFirst(PlayInfoResolver::class.java).resolve(this, adData)
        eventHelper = resolve
    }

    var eventTag: String = ""

    abstract fun onPlayerReady()

    inner class PlayUrlSubscriber(private val adData: AdMediaModel) : Subscriber<String>() {


        override fun onNext(s: String) {
            // The delivered string is not read here; the view is reset and play is scheduled again
            // for the same model.
            this@BuzzAdBaseMediaView.mediaView.reset()
            schedulePlay(adData)
        }

        override fun onCompleted() {
        }

        // Failures of the URL request are dropped, so the view keeps whatever state it had.
        override fun onError(e: Throwable) {
        }
    }

}

/*
 * The card's layer calls the record and set methods, and the player calls the VideoPlayer
 * callbacks. Of those callbacks, only buffer start, retry, play start, URL, video id and event
 * params change state. firstPlayTime ties the two reports together: recordFirstPlay sets it, and
 * recordPlayPercent reads it and zeroes it. So each video_play is followed by at most one
 * video_over.
 */
package com.ss.android.buzz.immersive.Layer

import android.content.Context
import com.ss.android.buzz.BuzzArticle
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.StatEvents
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.ttvideoframework.control.VideoPlayer

/**
 * The immersive card's playback recorder: it counts plays, loops and stalls, and reports a
 * video_play at the first frame and a video_over with the watched duration and percent when the
 * card's video stops (the media view's pause or release).
 */
class NewCardVideoEventRecorder(
    private val context: Context,
    private val videoType: String?,
    private val site: String?,
    private val mediaType: String,
    private val orientation: String
) : VideoPlayer {
    private var article: BuzzArticle? = null
    /**
     * Shared by bindArticle and setEventParams; whichever ran last is what recordInitTime writes
     * into.
     */
    private var eventParams: EventParams? = null
    private var playScene = 0
    private var playCount = 0
    private var bufferingCount = 0
    private var retryCount = 0
    private var duration = 0L
    /**
     * Wall-clock start of the open play in milliseconds; 0 means no play is open, and then
     * recordPlayPercent does nothing.
     */
    private var firstPlayTime = 0L
    /**
     * Filled by onPlayStart; it reaches video_play only if onPlayStart ran before recordFirstPlay.
     */
    private var cacheStatus: String? = null
    private var cacheEnabled = false
    private var autoPlay = false
    private var playUrl: String? = null
    private var videoId: String? = null

    fun bindArticle(article: BuzzArticle?, params: EventParams) {
        this.article = article
        this.eventParams = params
    }

    fun setPlayScene(scene: Int) {
        playScene = scene
    }

    /**
     * Stores init_time in the bound params and ignores the async flag. With no params bound,
     * nothing is written.
     */
    fun recordInitTime(async: Boolean, time: Long) {
        eventParams?.putLong("init_time", time)
    }

    fun setBufferingCount(count: Int) {
        bufferingCount = count
    }

    fun getPlayCount(): Int = playCount

    fun setPlayCount(count: Int) {
        playCount = count
    }

    fun recordPlayTrigger(auto: Boolean, trigger: String?) {
        autoPlay = auto
    }

    fun recordCacheInfo(enabled: Boolean, width: Int) {
        cacheEnabled = enabled
    }

    fun recordDuration(duration: Long) {
        this.duration = duration
    }

    /** The first frame of this card's video: reports video_play once per bind. */
    fun recordFirstPlay() {
        firstPlayTime = System.currentTimeMillis()
        val event = StatEvents.VideoPlayEvent()
        event.mPreLeechHit = cacheStatus
        // For example, after recordCacheInfo(true, width) the event says ON. cacheEnabled starts
        // false, so without that call it says OFF.
        event.mVideoCacheSwitch = if (cacheEnabled) "ON" else "OFF"
        event.mVideoPlayerType = orientation
        EventReporter.report(context, event)
    }

    /** Reports video_over for a started play: the time watched, the percent reached and the loops. */
    fun recordPlayPercent(percent: Int) {
        if (firstPlayTime <= 0) {
            return
        }
        val event = StatEvents.VideoOverEvent()
        // For example, a first frame at 10 000 ms and this call at 14 500 ms give 4 500 ms.
        // playCount goes out as the loop count, so setPlayCount must come before this call.
        event.mDuration = System.currentTimeMillis() - firstPlayTime
        event.mPercent = percent
        event.mLoopingCount = playCount
        event.mVideoPlayerType = orientation
        // Zeroed before reporting, so a second call right after reports nothing until the next
        // first frame.
        firstPlayTime = 0
        EventReporter.report(context, event)
    }

    override fun getRetryCount(): Int = retryCount

    override fun onPrepare() {}

    override fun onProgress(progress: Int) {}

    override fun onVideoSizeChanged(width: Int, height: Int, rotation: Int) {}

    override fun onPause(z: Boolean, position: Long?) {}

    override fun onSeek(position: Long) {}

    override fun setCodecType(codecType: String?) {}

    override fun setMute(mute: Boolean?) {}

    override fun onFullScreen(fullScreen: Boolean, orientation: Int) {}

    override fun onBufferStart() {
        bufferingCount++
    }

    override fun onPlayStateChanged(state: Int) {}

    override fun onComplete(z: Boolean, groupId: String?) {}

    override fun onBufferEnd() {}

    override fun onLoadStateChanged(state: Int) {}

    override fun setPlayUrl(url: String?) {
        playUrl = url
    }

    override fun onRetry(count: Int) {
        // Keeps the player's latest count instead of adding to it.
        retryCount = count
    }

    override fun onRelease() {}

    override fun setVideoId(videoId: String?) {
        this.videoId = videoId
    }

    override fun setEventParams(params: EventParams?) {
        eventParams = params
    }

    override fun onLoadStart() {}

    override fun onLoadFinish() {}

    override fun onPlayCancel() {}

    override fun onPlayError(message: String?, error: String?, value: Float, flag: Boolean) {}

    override fun onPlayStart(cacheStatus: String?) {
        this.cacheStatus = cacheStatus
    }
}

/*
 * Declares the callbacks a media view makes to record playback for statistics: load, prepare,
 * start, buffering, progress, seeking, pausing, size and fullscreen changes, retries, completion,
 * errors and release, plus setters for video id, url, codec, mute and event parameters.
 */
package com.ss.ttvideoframework.control

import com.ss.android.framework.statistic.event2.EventParams

/** A media view's playback recorder: what happened to the video, for its statistics. */
interface VideoPlayer {
    fun getRetryCount(): Int
    fun onPrepare()
    fun onProgress(progress: Int)
    fun onVideoSizeChanged(width: Int, height: Int, rotation: Int)
    fun onPause(z: Boolean, position: Long?)
    fun onSeek(position: Long)
    fun setCodecType(codecType: String?)
    /**
     * mute is nullable, so a caller may pass no value.
     */
    fun setMute(mute: Boolean?)
    fun onFullScreen(fullScreen: Boolean, orientation: Int)
    fun onBufferStart()
    fun onPlayStateChanged(state: Int)
    fun onComplete(z: Boolean, groupId: String?)
    fun onBufferEnd()
    fun onLoadStateChanged(state: Int)
    fun setPlayUrl(url: String?)
    fun onRetry(count: Int)
    fun onRelease()
    fun setVideoId(videoId: String?)
    fun setEventParams(params: EventParams?)
    fun onLoadStart()
    fun onLoadFinish()
    fun onPlayCancel()
    fun onPlayError(message: String?, error: String?, value: Float, flag: Boolean)
    fun onPlayStart(cacheStatus: String?)
}

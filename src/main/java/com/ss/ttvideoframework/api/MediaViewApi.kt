/*
 * Declares the calls a media view serves beyond its player: releasing it, handling back, setting
 * sources by path, id, auth or file descriptor, sending messages and posting events, reporting
 * size, errors and buffering, and pausing, refreshing or resuming playback.
 */
package com.ss.ttvideoframework.api

import java.io.FileDescriptor

/** What a media view answers beyond its player: release, back, sources, sizes, errors and transport. */
interface MediaViewApi {
    fun release(outResetInfo: Boolean, video: Boolean)
    fun onBackPressed(): Boolean
    fun shouldReportEngineErrors(): Boolean
    fun setVideoPath(profile: String, title: String?)
    fun setAuth(authType: Int, auth: String)
    fun setVideoInfo(key: String, title: String, url: String, mode: Long)
    fun sendMessage(key: Int, value: Any?)
    /**
     * logEventName defaults to an empty string, so callers may omit it.
     */
    fun postEvent(key: Int, value: Any?, logEventName: String = "")
    fun setDataSource(fd: FileDescriptor, offset: Long, length: Long)
    fun setScale(h: Float, w: Float)
    fun onVideoSizeChanged(w: Int, h: Int)
    fun onError(errorType: String, detailInfo: String)
    fun setLocalVideoPath(vid: String, mediaType: String?)
    fun onStop(type: Int)
    fun isPlaying(): Boolean
    fun getLongValue(key: String): Long
    fun onBuffering(key: Int)
    fun pause()
    fun refresh()
    fun resume()
}

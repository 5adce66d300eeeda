/*
 * Records ad video playback as analytics events; of the many player callbacks, only load start,
 * load finish, cancel, error and play start do anything. Load and play-start timestamps are kept
 * between callbacks, turned into elapsed times by load finish or cancel, and then cleared. Every
 * event goes through report, which adds the new-card flag and a label before sending.
 */
package com.ss.android.buzz.immersive.ad.playback

import com.ss.android.application.article.buzzad.event.AdCardModels
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.ttvideoframework.control.VideoPlayer

/**
 * 广告视频播放的埋点上报
 */
@Suppress("TooManyFunctions")
class AdPlaybackTracker(
  z: Boolean = true,
  private val eventTag: String,
  private val vertical: Boolean = false
) :
  VideoPlayer {

  /**
   * 视频开始播放时的时间戳
   */
  private var readyStart = 0L

  /**
   * 视频开始加载时的时间戳
   */
  private var loadStart = 0L

  private var retryCount = 0

  /**
   * 上报时记为 1 或 0
   */
  private var newCard = true

  /** 日志标签 */
  private val tag = this.javaClass.simpleName

  override fun getRetryCount(): Int {
    return retryCount
  }

  override fun onPrepare() {
  }

  override fun onProgress(progress: Int) {
  }

  override fun onVideoSizeChanged(width: Int, height: Int, rotation: Int) {
  }

  override fun onPause(z: Boolean, position: Long?) {
  }

  override fun onSeek(position: Long) {
  }

  override fun setCodecType(codecType: String?) {
  }

  override fun setMute(mute: Boolean?) {
  }

  override fun onFullScreen(fullScreen: Boolean, orientation: Int) {
  }

  override fun onBufferStart() {
  }

  override fun onPlayStateChanged(state: Int) {
  }

  override fun onComplete(z: Boolean, groupId: String?) {
  }

  override fun onBufferEnd() {
  }

  override fun onLoadStateChanged(state: Int) {
  }

  override fun setPlayUrl(url: String?) {
  }

  override fun onRetry(count: Int) {
  }

  override fun onRelease() {
  }

  override fun setVideoId(videoId: String?) {
  }

  override fun setEventParams(params: EventParams?) {

  }

  override fun onLoadStart() {
    loadStart = System.currentTimeMillis()
  }

  /**
   * Reports only when onLoadStart and onPlayStart have both run since the last clear. For example,
   * load start at 1000 ms, play start at 1800 and finish at 2500 give a load time of 1500 and a
   * ready time of 700.
   */
  override fun onLoadFinish() {
    if (loadStart > 0 && readyStart > 0) {
      val loadTime = System.currentTimeMillis() - loadStart
      loadStart = 0
      val readTime = System.currentTimeMillis() - readyStart
      readyStart = 0
      val event = AdCardModels.VideoLoadCard()
      // Dividing by 1000 and multiplying back keeps the value in milliseconds as a Double: 1500
      // becomes 1.5 and then 1500.0.
      event.mVideoLoadTime = loadTime.toDouble() / 1000 * 1000
      event.mVideoReadyTime = readTime.toDouble() / 1000 * 1000
      report(event)
    }
  }

  /**
   * Reports even when a start time is 0; that time is then reported as 0.
   */
  override fun onPlayCancel() {
    val loadTime = if (loadStart > 0) System.currentTimeMillis() - loadStart else 0L
    loadStart = 0
    val readTime = if (readyStart > 0) System.currentTimeMillis() - readyStart else 0L
    readyStart = 0
    val event = AdCardModels.VideoCancelCard()
    event.mVideoLoadTime = loadTime.toDouble() / 1000 * 1000
    event.mVideoReadyTime = readTime.toDouble() / 1000 * 1000
    report(event)
  }

  override fun onPlayError(
    message: String?,
    error: String?,
    value: Float,
    flag: Boolean
  ) {
    // Clearing both stamps stops a later finish or cancel from timing from this failed attempt.
    readyStart = 0
    loadStart = 0
    // 视频播放失败
    val event = AdCardModels.VideoErrorCard()
    report(event)
  }

  override fun onPlayStart(cacheStatus: String?) {
    // Stamped before the play event, so a later load finish measures time since playback began.
    readyStart = System.currentTimeMillis()
    // 视频开始播放
    report(AdCardModels.VideoPlayCard())
  }

  private fun <T : AdCardModels.BaseAdCard> report(event: T) {
    event.isNewCard = if (newCard) "1" else "0"
    // draw_ad is split by orientation: vertical true gives draw_ad_vertical and false gives
    // draw_ad_horizontal. Any other tag is used as the label unchanged.
    if (eventTag == "draw_ad") {
      event.mLabel = (if (vertical) "draw_ad_vertical" else "draw_ad_horizontal")
    } else {
      event.mLabel = (eventTag)
    }
    EventReporter.report(event)
  }
}

/*
 * Plays a large ad video in feed and detail pages on top of BuzzAdBaseMediaView. Construction
 * attaches one toolbar layer, times that setup and reports the duration, turns off player looping
 * and copies the player's mute flag into muteState. isPlayable runs for each bound model. It wires
 * the event helper into the toolbar, sets repeatTimes and, on its first call only, seeds
 * lastPosition from the ad's expire time. The mute setter, updateMute and releaseResources keep
 * muteState in step, and changeMuteState reports it. The playback callbacks drive the toolbar: a
 * reset on start, a play-state change or replay on completion, and retry handlers on ready.
 */
package com.ss.android.buzz.feed.ad.view

import android.content.Context
import android.util.AttributeSet
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.buzzad.event.AdCardModels.VideoInitCard
import com.ss.android.buzz.feed.ad.AdContract
import com.ss.android.buzz.immersive.ad.BuzzAdBaseMediaView
import com.ss.android.buzz.immersive.ad.cover.AdMediaModel
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.blur.ScreenUtils

class BuzzAdFeedAndDetailMediaView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : BuzzAdBaseMediaView(context, attrs, defStyleAttr) {
   lateinit var presenter: AdContract.LargeAdPresenter
   /**
    * Stays null until updateMute first runs, so onVolumeChanged does nothing with it before then.
    */
   private var volumeZero: Boolean? = null
   val ctx: Context = context
   /**
    * Chosen once from newPattern while the object is being built, so newPattern must already hold
    * its value at that point.
    */
   private val toolBarLayer: BuzzAdFeedToolBarLayer = if (newPattern) AdVideoFullscreenLayer(this) else BuzzAdFeedToolBarLayer(this)
   /**
    * True from construction until the first isPlayable call, so the start position is seeded from
    * the ad only once per instance.
    */
   private var needsPositionRestore: Boolean
   private var muteState: Boolean

   init {
      initBeginTime = System.currentTimeMillis()
      cardType = "BuzzAdFeedAndDetailMediaView"
      addPlayerLayer(toolBarLayer)
      initEndTime = System.currentTimeMillis()
      EventReporter.report(context, VideoInitCard(eventTag, initEndTime - initBeginTime))
      mediaView.setLooping(false)
      needsPositionRestore = true
      muteState = mediaView.getMute()
   }

   override val changeMuteState: Boolean
      get() {
         return this.muteState
      }

   override val loopingState: Boolean
      get() {
         return false
      }

   /**
    * Also reached from releaseResources. It clears loopingCount and the toolbar before binding, so
    * a reused view does not carry over the previous ad's state.
    */
   override fun initData(data: AdMediaModel) {
      super.initData(data)
      this.loopingCount = 0
      this.toolBarLayer.resetState()
      this.toolBarLayer.bindData(data)
   }

   fun handleVisibility(visibility: Boolean) {
      if (visibility) {
         this.mediaView.play()
      } else {
         // A hidden view is only paused through pauseIfReady, and its position stays as it was.
         this.pauseIfReady()
         if (this.startTime == 0 && this.eventHelper != null) {
            this.mediaView.getVolume()
         }
      }

   }

   override fun isPlayable(data: AdMediaModel): Boolean {
      super.isPlayable(data)
      val adData: AdData? = data.ad.carrier
      this.toolBarLayer.setVideoListener(this.eventHelper)
      val repeatAdData = data.ad.carrier
      // With no carrier, repeatTimes falls back to 0.
      this.repeatTimes = if (repeatAdData != null) repeatAdData.getStyleType() else 0
      if (this.needsPositionRestore) {
         if (adData != null) {
            var posMs: Long
            // The limit is one second short of the video duration, in milliseconds. Example: a
            // duration of 30 gives 29000, so an expire time of 12000 resumes at 12000 and 29500
            // restarts at 0. With no video the limit is -1000, so a non-negative expire time gives
            // 0.
            if (adData.getExpireTime() <= ((adData.getVideo()?.mDuration ?: 0) - 1) * 1000L) {
               posMs = adData.getExpireTime()
            } else {
               posMs = 0
            }

            this.lastPosition = posMs.toInt()
         }

         this.needsPositionRestore = false
      }

      return true
   }

   override fun startPlayback() {
      if (this.newPattern) {
         return
      }
      val adData: AdData? = (this.data as AdMediaModel).ad.carrier
      adData?.getDeepLink()
   }

   override fun shouldKeepPlayback(): Boolean {
      // Playback is kept only on the "detail_ad" tag, and only once a positive position exists.
      return this.lastPosition > 0 && this.eventTag == "detail_ad"
   }

   override fun onDetachedFromWindow() {
      super.onDetachedFromWindow()
      this.eventHelper
      // Position counters go back to zero here, but needsPositionRestore stays false, so a
      // re-attached view does not seed from the expire time again.
      this.startTime = 0
      this.lastPosition = 0
      this.loopingCount = 0
   }

   override fun releaseResources() {
      // The setter below only reaches the player while mediaViewFocusing is set, but muteState is
      // forced to true either way.
      this.mute = true
      this.muteState = true
      val model: AdMediaModel? = this.mediaModel
      if (model != null) {
         this.initData(model)
      }

   }

   override fun releaseMedia() {
      super.releaseMedia()
      this.toolBarLayer.onAttach(this.ctx)
   }

   override fun isResumeEnabled(): Boolean {
      return false
   }

   override fun onDataBound(data: AdMediaModel) {}

   override fun onPlayStart() {
      this.toolBarLayer.resetState()
   }

   override fun onPlaybackComplete() {
      // looping comes from the base class. A replay in full screen resizes the video to the
      // screen's width and height.
      if (this.looping) {
         this.replay()
         if (this.mediaView.isFullScreen()) {
            this.mediaView.onVideoSizeChanged(ScreenUtils.getScreenWidth(this.context), ScreenUtils.getScreenHeight(this.context))
         }

      } else {
         this.toolBarLayer.onPlayStateChanged(true)
      }
   }

   override var mute: Boolean
      get() {
         return this.mediaView.getMute()
      }
      set(mute) {
         // Without focus the call is dropped, and muteState keeps its old value.
         if (this.mediaViewFocusing) {
            this.mediaView.setMute(mute)
            this.muteState = mute
         }
      }

   override fun updateMute(mute: Boolean) {
      super.updateMute(mute)
      this.muteState = mute
      // Example: a volume of 0 out of 15 sets true, and 3 out of 15 gives 0.2, which sets false.
      this.volumeZero = (this.getVolume() / this.getMaxVolume()) == 0.0F
   }

   override fun onVolumeChanged(volume: Int) {
      super.onVolumeChanged(volume)
      if (!this.mute) {
         val volumeZeroNew: Boolean = volume == 0
         // Once the muted-to-zero flag has been set, it only updates on a real change between zero
         // and non-zero, and only while the view is unmuted.
         if (this.volumeZero != null && volumeZeroNew != this.volumeZero) {
            this.volumeZero = volumeZeroNew
            if (this.eventHelper != null) {
               this.getMaxVolume()
            }
         }

      }
   }

   override fun initEventHelper(bean: AdData?) {
      super.initEventHelper(bean)
      val helper = this.eventHelper
      helper?.onUrlResolved(this.eventTag)
      this.eventHelper
   }

   override fun onPlayerReady() {
      // Each handler is installed only if none is set yet, and both of them show the toolbar's
      // retry control.
      if (this.methodInvokeWhenWrong == null) {
         this.methodInvokeWhenWrong = { this.toolBarLayer.showRetry(true) }
      }

      if (this.methodInvokeWhenUrlNotFound == null) {
         this.methodInvokeWhenUrlNotFound = { this.toolBarLayer.showRetry(true) }
      }

   }
}

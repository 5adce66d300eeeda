/*
 * Video view for an immersive ad card, built on BuzzAdBaseMediaView. It creates its player overlay
 * layer lazily on the first playability check or data bind, then binds the ad to that layer. On
 * each playback completion it either replays the video or asks the presenter to snap to the next
 * card. Vertical videos fill the screen height and snap at once, while prepared horizontal ones
 * wait 500ms on a Handler first. Callbacks cast presenter to BuzzImmersiveAdCardPresenter, so
 * presenter must be set before errors or completions arrive.
 */
package com.ss.android.buzz.immersive.ad

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.buzzad.event.AdCardModels.VideoInitCard
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverBase
import com.ss.android.buzz.immersive.ad.cover.AdMediaModel
import com.ss.android.buzz.immersive.ad.playback.AdPlaybackTracker
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.uilib.blur.ScreenUtils

class BuzzAdImmersiveMediaView : BuzzAdBaseMediaView {
  val ctx: Context
  var mIsVideoVertical = false // true when the ad video is vertical
  lateinit var presenter: ImmersiveAdContract.ImmersiveAdPresenter
  var adViewHolder: AdImmersiveToolBarLayer? = null
  var adInitialized = false
  var scrollHandler: Handler? = null // for delay 500 to snap

  constructor(
      context: Context,
      attrs: AttributeSet? = null,
      defStyleAttr: Int = 0
  ) : super(context, attrs, defStyleAttr) {
    ctx = context
    eventTag = "draw_ad"
    // Begin and end times are read in consecutive statements, so the reported VideoInitCard
    // duration covers only the cardType assignment between them.
    initBeginTime = System.currentTimeMillis()
    cardType = "BuzzAdImmersiveMediaView"
    initEndTime = System.currentTimeMillis()
    EventReporter.report(
        context,
        VideoInitCard(
            eventTag,
            (initEndTime - initBeginTime)
        )
    )
  }

  override fun initRecorder() {
    // The Boolean is passed by value, so the tracker keeps whatever mIsVideoVertical is when this
    // runs and never sees later changes.
    cardRecorder = AdPlaybackTracker(true, eventTag, mIsVideoVertical)
  }

  override fun initEventHelper(adData: AdData?) {
    super.initEventHelper(adData)
    eventHelper?.onUrlResolved(eventTag)
    eventHelper
  }

  override fun isPlayable(data: AdMediaModel): Boolean {
    super.isPlayable(data)
    // The adInitialized guard adds the overlay layer once, whichever of isPlayable or initData
    // runs first.
    if (!adInitialized) {
      initView()
      adInitialized = true
    }
    adViewHolder?.let {
      it.videoPlayer = eventHelper
      it.isCardHidden = false
      it.isActive = true
    }
    // A missing carrier gives repeatTimes 0, so onPlaybackComplete takes the snap branch on the
    // first completion unless looping is set.
    repeatTimes = data.ad.carrier?.styleType ?: 0
    return true
  }

  override fun computeTextureHeight(
      videoWidth: Int,
      videoHeight: Int,
      controlHeight: Int
  ): Int {
    // Vertical videos take the full screen height whatever their own size.
    return if (mIsVideoVertical) {
      ScreenUtils.getScreenHeight(context)
    } else {
      super.computeTextureHeight(
          videoWidth,
          videoHeight,
          controlHeight
      )
    }
  }

  override fun initData(data: AdMediaModel) {
    data as AdMediaModel
    super.initData(data)
    if (!adInitialized) {
      initView()
      adInitialized = true
    }
    // The same layer is reused for every bound item, so its state is reset before new data is
    // bound.
    adViewHolder?.resetLayerState()
    // vertical videos hide the pause button and fit the cover image
    if (mIsVideoVertical) {
      adViewHolder?.pause_video?.visibility = View.GONE
      adViewHolder?.bg_image?.scaleType = ImageView.ScaleType.FIT_CENTER
    }

    adViewHolder?.bindData(data)
  }

  private fun initView() {
    // The layer type is fixed by newPattern and mIsVideoVertical at first init; adInitialized
    // stops it from being rebuilt if orientation changes later.
    adViewHolder =
        if (newPattern && !mIsVideoVertical) AdFullscreenVideoView(null) else AdImmersiveToolBarLayer(
            null
        )
    adViewHolder?.let { addPlayerLayer(it) }
  }

  // On playback errors or a missing url, snap to the next card
  override fun onPlayerReady() {
    // Handlers are only installed when absent, so any callback assigned earlier is kept.
    if (methodInvokeWhenWrong == null) {
      methodInvokeWhenWrong = {
        (presenter as BuzzImmersiveAdCardPresenter).snapHelper.snapToNext()
      }
    }
    if (methodInvokeWhenUrlNotFound == null) {
      methodInvokeWhenUrlNotFound = {
        (presenter as BuzzImmersiveAdCardPresenter).snapHelper.snapToNext()
      }
    }
  }

  // Waits 500ms, then lets the presenter snap to the next card
  @Synchronized
  fun playAfterDelay() {
    adViewHolder?.onLoopingChanged(true)
    // A Handler created without a Looper binds to the calling thread's Looper, which must exist;
    // it is then reused for later posts.
    if (scrollHandler == null) {
      scrollHandler = Handler()
    }
    scrollHandler?.postDelayed(
        {
          presenter.onAdClick()
        },
        500
    )
  }

  override fun onPlaybackComplete() {
    // If loopCount >= repeatTimes, snap to next. Otherwise, replay the current video.
    if ((loopingCount >= repeatTimes) && !looping) { // Do play complete logic
      if (::presenter.isInitialized) {
        // If horizontal and have prepared, play 500ms delay and auto snap
        if (mediaView.isPrepared() && !mIsVideoVertical)
          // onAdClick in the presenter calls snapHelper.snapToNext, so this path snaps after the
          // delay.
          playAfterDelay()
        else
          presenter.onAdClick()
        eventHelper
      }
    } else {
      replay()
      if (mediaView.isPrepared() && !mIsVideoVertical)
        // After a replay, a prepared horizontal video is resized to the full screen width and
        // height.
        mediaView.onVideoSizeChanged(
            ScreenUtils.getScreenWidth(
                context
            ), ScreenUtils.getScreenHeight(context)
        )
    }
  }

  override fun setMuteByActivityFunction(isMute: Boolean) {
    if (mute == isMute)
      return
    updateMute(isMute)
  }

  override fun onPlayStart() {
    if (!mIsVideoVertical && !newPattern && mediaViewFocusing) {
      (data as AdMediaModel).ad.carrier
    }
  }

  override fun startPlayback() {
    adViewHolder?.onAttach(context)
  }

  override fun releaseResources() {
    // Dropping pending callbacks keeps a queued delayed snap from firing after release; onRecycled
    // does the same.
    scrollHandler?.removeCallbacksAndMessages(null)
  }

  fun onRecycled() {
    scrollHandler?.removeCallbacksAndMessages(null)
  }

  override fun onDataBound(data: AdMediaModel) {
    data as AdMediaModel
    adViewHolder?.let {
      // ReadyRunnable is posted to run on the progress bar after 1000ms, and the tag marks the bar
      // as ready.
      it.progress_bar.postDelayed(AdImmersiveToolBarLayer.ReadyRunnable(it), 1000)
      it.progress_bar.tag = "READY_TO_PLAY"
    }
  }

  override fun prepareData(data: AdMediaModel) {
    data as AdMediaModel
    if ((mediaViewFocusing && state == PlayState.PLAYING)) {
      eventHelper
    } else if ((mediaViewFocusing && state == PlayState.PAUSE)) {
      eventHelper
    }
    // The loop counter is reset before the base prepare, so each newly prepared item counts
    // repeats from zero.
    loopingCount = 0
    super.prepareData(data)
  }
}

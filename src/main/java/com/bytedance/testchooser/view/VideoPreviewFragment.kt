/*
 * Previews one video from the media chooser in a PreviewFragment page. bindViews looks up the
 * video view, cover and play label and makes the done button throttled; onViewCreated then loads
 * the current preview's VideoInfo, shows a cover, sets the source and registers the player and
 * touch listeners. Playback is coordinated through autoPlay, pendingPlay and savedPosition:
 * onPause records the position, and onResume seeks back and either plays at once or leaves the
 * start to onPrepared. onModelChanged shows a toast when a video breaks the ChooserConfig duration
 * or size limits.
 */
package com.bytedance.testchooser.view

import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import app.buzz.share.lite.R
import com.bytedance.mediachooser.video.TextureVideoView
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.uilib.toast.ToastUtils
import com.bytedance.testchooser.ChooserConfig
import com.bytedance.testchooser.MediaChooserResultDispatcher
import com.bytedance.testchooser.model.MediaInfo
import com.bytedance.testchooser.model.VideoInfo
import com.bytedance.testchooser.utils.formatDuration
import com.bytedance.testchooser.utils.millisToSeconds
import com.bytedance.testchooser.utils.toMegabytes
import com.ss.android.uilib.ThrottledClickListener
import com.ss.android.uilib.base.SSImageView
import com.ss.android.utils.file.FileUtils2
import java.io.File

class VideoPreviewFragment : PreviewFragment(), MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, TextureVideoView.OnStartedListener {
  private lateinit var videoView: TextureVideoView
  private lateinit var coverImage: SSImageView
  private lateinit var playButton: TextView
  private var pendingPlay = false
  /**
   * While true, togglePlayback does nothing, and the first onPrepared performs the muted
   * start-and-pause instead.
   */
  private var autoPlay: Boolean =
    MediaChooserResultDispatcher.chooserOption?.allowVideo == true
  /**
   * -1 means no saved position; onPause sets it and onResume consumes it.
   */
  private var savedPosition = -1

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
      savedInstanceState: Bundle?): View {
    return inflater.inflate(R.layout.o3, container, false)
  }

  private val logTag4 = "Preview Fragment: Video ->"
  override fun onDestroyView() {
    super.onDestroyView()
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Nothing is set up unless the current preview is a VideoInfo with a non-null videoPath.
    val currentVideo = viewModel?.currentPreview?.value
    (currentVideo?.mediaInfo as? VideoInfo)?.let { info ->
      info.videoPath?.let { path ->
        val cover = info.thumbImagePath?.takeIf { it.isNotEmpty() }?.let { File(it).let { img -> if (FileUtils2.isValidFile(img)) img else File(path) } }
          ?: File(path)
        ScreenUtils.setViewVisibility(coverImage, View.VISIBLE)
        coverImage.loadFile(cover)
        // An existing file is played by path; anything else is parsed as a URI string.
        if (FileUtils2.isValidFile(File(path))) {
          videoView.setVideoPath(path)
        } else {
          videoView.setVideoURI(Uri.parse(path))
        }
        videoView.requestFocus()
        activity!!.volumeControlStream = AudioManager.STREAM_MUSIC
        videoView.setOnStartedListener(this)
        videoView.setOnPreparedListener(this)
        videoView.setOnCompletionListener(this)
        videoView.setOnErrorListener(this)
        videoView.setOnTouchListener(object :View.OnTouchListener{
          override fun onTouch(v: View?, event: MotionEvent): Boolean {
            // Tapping while playing pauses and shows the controls. Otherwise the top bar is
            // flipped and togglePlayback runs, which hides the bar again unless autoPlay is still
            // true. Returning true consumes every touch event.
            if (event.action == MotionEvent.ACTION_UP) {
              if (v != null && (v as TextureVideoView).isPlaying()) {
                stopPlayback()
              } else {
                if (mTopBar.visibility == View.VISIBLE)
                  setControlsVisible(false)
                else setControlsVisible(true)
                togglePlayback()
              }
            }
            return true
          }
        })
      }
    }
  }

  override fun onResume() {
    super.onResume()
    // This is skipped on the first resume, because only a prior pause records a position.
    if (savedPosition != -1) {
      videoView.seekTo(savedPosition)
      savedPosition = -1
      pendingPlay = true
      // If the player is not yet prepared, pendingPlay stays true so that onPrepared starts
      // playback.
      if (videoView.isPrepared()) {
        togglePlayback()
        pendingPlay = false
      }
      ScreenUtils.setViewVisibility(playButton, View.GONE)
      setControlsVisible(false)
    }
  }

  private fun stopPlayback() {
    videoView.pause()
    videoView.setKeepScreenOn(false)
    ScreenUtils.setViewVisibility(playButton, View.VISIBLE)
    setControlsVisible(true)
  }

  /**
   * Starting or pausing also hides the cover, the play label and the top bar.
   */
  private fun togglePlayback() {
    if (autoPlay) {
      return
    }

    if (!videoView.isPlaying()) {
      videoView.setKeepScreenOn(true)
      videoView.start()
      ScreenUtils.setViewVisibility(coverImage, View.GONE)
      ScreenUtils.setViewVisibility(playButton, View.GONE)
      setControlsVisible(false)

    } else {
      videoView.pause()
      videoView.setKeepScreenOn(false)
      ScreenUtils.setViewVisibility(playButton, View.GONE)
      setControlsVisible(false)
    }
  }

  override fun onPause() {
    super.onPause()
    videoView.pause()
    videoView.setKeepScreenOn(false)
    // The position is kept so that onResume can seek back to it.
    savedPosition = videoView.currentPosition
  }

  private fun setControlsVisible(visible: Boolean) {
    ScreenUtils.setViewVisibility(mTopBar, if (visible) View.VISIBLE else View.GONE)
  }

  override fun bindViews(rootView: View) {
    super.bindViews(rootView)
    videoView = rootView.findViewById(R.id.video_texture)!!
    coverImage = rootView.findViewById(R.id.img_cover)!!
    playButton = rootView.findViewById(R.id.txt_play)!!
    mTvDone.isActivated = true
    // The throttle ignores a second tap inside the double-tap timeout, and a null view is ignored.
    mTvDone.setOnClickListener(object : ThrottledClickListener(ThrottledClickListener.DOUBLE_TAP_TIMEOUT) {
      override fun onThrottledClick(view: View?) {
        view ?: return
        onDoneClick()
      }
    })
    // The cover stays hidden until onViewCreated has a source for it.
    ScreenUtils.setViewVisibility(coverImage, View.GONE)

  }

  override fun onPrepared(mp: MediaPlayer?) {
    if (autoPlay && videoView.isPrepared() && !pendingPlay) {
      // Clearing autoPlay here also re-enables togglePlayback for later taps.
      autoPlay = false//only when first prepare
      // Play muted for a moment, then pause, rewind and restore the volume
      videoView.setKeepScreenOn(true)
      videoView.start()
      videoView.setVolume(0f, 0f)
      videoView.postDelayed(object : Runnable {
        override fun run() {
          videoView.pause()
          videoView.setKeepScreenOn(false)
          videoView.seekTo(0)
          videoView.setVolume(1f, 1f)
        }
      }, 100)
    }

    // pendingPlay is set by onResume when the player was not yet prepared; this starts playback
    // once preparation finishes, in place of the muted autoplay block above.
    if (videoView.isPrepared() && pendingPlay) {
      // autoPlay is cleared first because togglePlayback returns immediately while it is true.
      autoPlay = false
      togglePlayback()
      pendingPlay = false
    }
  }

  override fun onCompletion(mp: MediaPlayer?) {
    stopPlayback()
  }

  override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
    // Returning false reports the error to the player as not handled here.
    return false
  }

  override fun onModelChanged(model: MediaInfo) {
    if (model !is VideoInfo) return
    val message = with(ChooserConfig) {
      // The checks run in order. An over-long, oversized video gets the combined b9t message; an
      // over-long video within the size limit gets b9s; a too-short video gets b9u; an oversized
      // video otherwise gets b9r; any other video returns without a toast. For example, with a 60
      // s maximum, a 90 s video within the size limit shows b9s.
      when {
        model.duration > maxVideoDuration -> if (model.size > maxVideoSize) {
          getString(R.string.b9t, ChooserConfig.maxVideoDuration.formatDuration(), ChooserConfig.maxVideoSize.toMegabytes())
        } else getString(R.string.b9s, ChooserConfig.maxVideoDuration.formatDuration())
        model.duration < minVideoDuration -> getString(R.string.b9u, ChooserConfig.minVideoDuration.millisToSeconds())
        model.size > maxVideoSize -> getString(R.string.b9r, ChooserConfig.maxVideoSize.toMegabytes())
        else -> return
      }
    }
    // The toast is shown only while the fragment is attached to an activity.
    activity?.let { act ->
      ToastUtils.showText(message, Toast.LENGTH_SHORT)
    }
  }

}

/*
 * Shows one video page of the media viewer and drives its playback on a TTMediaView. create wires
 * in the album item, the shared controls, a VideoPlayStatsLayer as videoPlayer and a bitrate
 * stream picked from the video's stream list. onStart sets up the media view and its event
 * observers, which keep the flags, progress, mute state and play/pause icon in step. Playback
 * starts in onFromWhere only on the current page; a call made before the view exists is replayed
 * at the end of onStart. Pause and teardown go through onResetCallback.
 */
package com.ss.android.buzz.photoviewer

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.buzz.share.lite.R
import com.bytedance.common.utility.handler.MessageHandler
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.application.article.video.selection.StreamInfo
import com.ss.android.application.article.video.selection.StreamList
import com.ss.android.buzz.BuzzVideo
import com.ss.android.buzz.audio.AudioVolumeToggleView
import com.ss.android.buzz.base.MediaLifecycle
import com.ss.android.buzz.immersive.Layer.VideoPlayStatsLayer
import com.ss.android.buzz.immersive.base.BuzzArticleVideoMediaView
import com.ss.android.buzz.photoviewer.data.AlbumMediaItem
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.app.AppUtils
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.ttvideoframework.event.VideoEvents
import com.ss.ttvideoframework.control.VideoPlayer
import com.ss.ttvideoframework.ctr.TTMediaView
import com.ralvotix.proxyserver.Preloader
import com.ralvotix.proxyserver.ProxyRegistry

class PhotoViewerVideoFragment : PhotoBaseFragment(), MessageHandler.Callback, MediaLifecycle {
    /**
     * Message id for the delayed hide of the controls, sent by scheduleHide and matched in
     * handleMsg.
     */
    private val HIDE_MESSAGE_WHAT = 1001
    /**
     * Delay in milliseconds before the controls hide after they were last shown.
     */
    private val HIDE_DELAY = 3000

    private val handler: MessageHandler = MessageHandler(this)

    var albumMediaItem: AlbumMediaItem? = null
    private var audioToggleView: AudioVolumeToggleView? = null
    private var videoControlView: VideoControlView? = null
    private var mediaView: TTMediaView? = null
    var videoDownloadUtils: IVideoDownloadUtils? = null
    lateinit var bitrateProvider: StreamList
    lateinit var bitRate: StreamInfo
    /**
     * Built as type_site_id, the same format buildPlayUrl uses as the preloader cache key.
     */
    lateinit var videoKey: String

    // index of this page in the viewer
    var position: Int = -1

    var videoPlayer: VideoPlayer? = null

    // video is requested?
    var playRequested: Boolean = false

    // video is played?
    var hasStarted: Boolean = false

    /**
     * Set true only once onFromWhere has started playback; onCreateView and onPageReady clear it,
     * so resumeMedia does nothing until a play has actually been set up.
     */
    private var isPrepared: Boolean = false

    private val albumWaitingLayer by lazy {
        AlbumWaitingLayer()
    }

    /**
     * Pausing does not call pause on the player; it only applies onResetCallback's flags and icon.
     */
    override fun pauseMedia() {
        onResetCallback()
    }

    override fun resumeMedia() {
        if (isPrepared) {
            onResumeCallback()
        }
    }

    override fun releaseMedia() {
    }

    override fun onDestroy() {
        super.onDestroy()
        onResetCallback()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onResetCallback()
    }

    /**
     * Lambda property rather than a method; it looks the views up on each call, so before
     * onCreateView or after the view is gone it does nothing. It passes hasStarted so the media
     * view knows whether playback ever began, and sets the same icon the click listener shows
     * after pausing.
     */
    val onResetCallback = {
        view?.findViewById<TTMediaView>(R.id.media_view)?.setPlaybackFlags(false, hasStarted)
        view?.findViewById<SSImageView>(R.id.pause_video)?.setImageResource(R.drawable.ot)
        Unit
    }

    /**
     * Resuming re-runs the full start path, so the current-page check in onFromWhere still
     * applies.
     */
    val onResumeCallback = {
        onFromWhere("onResumeFun")
        Unit
    }

    private fun scheduleHide() {
        // Dropping any pending hide first means the 3000 ms are counted from the last activation,
        // not the first.
        handler.removeMessages(HIDE_MESSAGE_WHAT)
        val t = handler.obtainMessage(HIDE_MESSAGE_WHAT)
        handler.sendMessageDelayed(t, HIDE_DELAY.toLong())
    }

    override fun handleBackPress(): Boolean {
        activity?.finish()
        // Zero animation resources turn off the exit transition; returning true marks the back
        // press as handled.
        activity?.overridePendingTransition(0, 0)
        return true
    }

    override fun onStart() {
        super.onStart()
        view?.findViewById<TTMediaView>(R.id.media_view)?.let {
            // Lifecycle binding happens only when the view's context is a LifecycleOwner.
            it.init(it.context, false)
            (it.context as? LifecycleOwner)?.let { owner ->
                it.bindLifecycle(owner)
            }
            it.setMediaViewContextLife(this)
        }

        view?.findViewById<TTMediaView>(R.id.media_view)?.apply {
            // If no PLAY_REQUESTED event came first, the stats layer is told here that playback
            // started, so a start is reported either way.
            observeOptionWithCallback(VideoEvents.PLAY) {
                hasStarted = true
                if (!playRequested) {
                    videoPlayer?.onPlayStart()
                }
                videoPlayer?.updateDuration(duration.toLong())
            }
            observeOptionWithCallback(VideoEvents.PAUSE) {
            }
            observeOptionWithCallback(VideoEvents.ERROR) {
                ToastUtils.showTextRes(R.string.b1_, 0)
            }
            observeOptionWithCallback(VideoEvents.PROGRESS) {
                // The mute state is copied from the toggle view on every progress tick, so a
                // toggle made during playback takes effect on the next tick; with no toggle view
                // the video plays unmuted.
                this.setMute(this@PhotoViewerVideoFragment.audioToggleView?.mute ?: false)
                view?.findViewById<SSImageView>(R.id.pause_video)?.setImageResource(R.drawable.or)
                (it as? Pair<*, *>)?.let {
                    this@PhotoViewerVideoFragment.videoControlView?.updateProgress(
                        (it.first as Number).toInt(),
                        (it.second as Number).toInt()
                    )
                }
            }
            observeOptionWithCallback(VideoEvents.SHOW_CONTROLS) {
                view?.findViewById<SSImageView>(R.id.pause_video)?.visibility = View.VISIBLE
            }
            observeOptionWithCallback(VideoEvents.HIDE_CONTROLS) {
                view?.findViewById<SSImageView>(R.id.pause_video)?.visibility = View.GONE
            }
            // A tap toggles the controls: visible ones hide at once, hidden ones show and start
            // the hide timer.
            observeOptionWithCallback(VideoEvents.CLICK) {
                if (view?.findViewById<SSImageView>(R.id.pause_video)?.visibility == View.VISIBLE) {
                    updateActive(false)
                } else {
                    updateActive(true)
                }
            }
            // Inside apply, this is the TTMediaView, so the listener pauses and plays this page's
            // view.
            view?.findViewById<SSImageView>(R.id.pause_video)!!.setOnClickListener(
                PlayPauseClickListener(this, this@PhotoViewerVideoFragment)
            )
            observeOptionWithCallback(VideoEvents.PLAY_REQUESTED) {
                playRequested = true
                // Each requested play adds one to the stats layer's play count.
                videoPlayer?.apply { playCount = playCount + 1 }
            }
        }
        // Image layer
        view?.findViewById<TTMediaView>(R.id.media_view)?.let {
            it.addLayer(albumWaitingLayer)
            albumMediaItem?.imageInfo?.let {
                albumWaitingLayer.loadImage(it)
            }
        }
        // Replays an onFromWhere call that found no view; the flag is cleared first so it runs at
        // most once per pending request.
        if (pendingReady) {
            pendingReady = false
            onFromWhere("hasbeenActiveButNotReady")
        }
    }

    override fun handleMsg(msg: Message) {
        if (msg.what == HIDE_MESSAGE_WHAT) {
            updateActive(false)
        }
    }

    fun updateActive(active: Boolean) {
        if (active) {
            scheduleHide()
            view?.findViewById<SSImageView>(R.id.pause_video)?.visibility = View.VISIBLE
            videoControlView?.setControlsVisible(true)
        } else {
            view?.findViewById<SSImageView>(R.id.pause_video)?.visibility = View.GONE
            videoControlView?.setControlsVisible(false)
        }
    }

    override fun onFromWhere(fromWhere: String) {
        // Only the page at the activity's current index may play, so off-screen pages never start
        // their video.
        if (position != BuzzMediaViewerActivity.currentIndex) {
            return
        }
        view?.findViewById<TTMediaView>(R.id.media_view)?.apply {
            // With a stats layer it is passed to attachRecorder; with no layer, as when the item
            // had no videoInfo, notifyPlayerReady is called instead.
            videoPlayer?.apply {
                attachRecorder(this)
            } ?: run {
                notifyPlayerReady()
            }
            setLooping(true)
            // The URL may be empty when no stream was found; the user has already been shown a
            // toast in that case.
            setDirectURL(buildPlayUrl(albumMediaItem?.videoInfo))
            this.play()
            recorder?.onPlay()
            isPrepared = true
        } ?: run {
            // No view yet, so the request is remembered and run again at the end of onStart.
            pendingReady = true
        }
    }

    private var pendingReady: Boolean = false

    private fun buildPlayUrl(video: BuzzVideo?): String {
        video ?: run {
            ToastUtils.showTextRes(R.string.b1_, 0)
            return ""
        }
        // For type v, site s and id 42 the cache key is v_s_42.
        val videoId = "${video.type}_${video.site}_${video.id}"
        var playUrl: String? = null
        try {
            // When the preloader holds cached bytes for this key, playback goes through a proxy
            // URL built from the chosen stream URL; otherwise the stream URL is used directly.
            playUrl = if (Preloader.getInstance().getCacheSize(false, false, videoId) > 0) {
                ProxyRegistry.getInstance().getProxyUrl(false, false, videoId, arrayOf(bitRate.url))
            } else {
                bitRate.url
            }
            // The report is hit when the final URL is a proxy URL and miss otherwise.
            videoPlayer?.reportPreloadStatus(
                if (AppUtils.isProxyUrl(playUrl)) {
                    "hit"
                } else {
                    "miss"
                }
            )
        } catch (e: Exception) {
            ToastUtils.showText("Video Play Error", 0)
            // After a failure playUrl stays null, so the check below also shows a toast and
            // returns an empty string.
            activity?.finish()
        }
        return if (playUrl.isNullOrBlank()) {
            ToastUtils.showTextRes(R.string.b1_, 0)
            ""
        } else {
            playUrl
        }
    }

    private class PlayPauseClickListener(private val mediaView: TTMediaView, private val fragment: PhotoViewerVideoFragment) :
        View.OnClickListener {
        override fun onClick(v: View) {
            // The icon and the stats layer follow the player's current state, not the icon shown.
            if (mediaView.isPlaying()) {
                mediaView.pause()
                fragment.view?.findViewById<SSImageView>(R.id.pause_video)?.setImageResource(R.drawable.ot)
                fragment.videoPlayer?.onPause()
            } else {
                mediaView.play()
                fragment.view?.findViewById<SSImageView>(R.id.pause_video)?.setImageResource(R.drawable.or)
                fragment.videoPlayer?.onPlay()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isPrepared = false

        val view = inflater.inflate(R.layout.l1, container, false)

        mediaView = view.findViewById(R.id.media_view)

        return view
    }

    override fun postEvent(helper: EventParams) {
    }

    /**
     * Going back to the page's ready state shows the waiting image again and needs a fresh
     * onFromWhere before resumeMedia can play.
     */
    override fun onPageReady() {
        isPrepared = false
        albumWaitingLayer.showImage()
        onResetCallback()
    }

    companion object {
        fun create(
            audioToggleView: AudioVolumeToggleView?,
            videoControlView: VideoControlView,
            position: Int,
            albumMediaItem: AlbumMediaItem,
            activity: Activity,
            context: Context,
            videoDownloadUtils: IVideoDownloadUtils,
            helper: EventParams
        ): PhotoViewerVideoFragment {
            val fragment = PhotoViewerVideoFragment()
            fragment.isPrepared = false
            fragment.albumMediaItem = albumMediaItem
            fragment.audioToggleView = audioToggleView
            fragment.videoDownloadUtils = videoDownloadUtils
            fragment.position = position
            fragment.videoControlView = videoControlView
            // Without videoInfo no stats layer, videoKey or stream list is set.
            albumMediaItem.videoInfo?.let { video ->
                fragment.videoPlayer = VideoPlayStatsLayer(context, video.type, video.site, "video", "landscape")
                fragment.videoPlayer?.apply {
                    bindEventParams(helper)
                    setPlayScene(2)
                    setAutoPlay(false, null)
                }
                fragment.videoKey = "${video.type}_${video.site}_${video.id}"
                fragment.bitrateProvider = BuzzArticleVideoMediaView.VideoStreamList(video)
            }
            // If the stream list was never set, reading the lateinit property throws; this catch,
            // like a failing bitrate lookup, shows a toast and finishes the activity, yet still
            // returns the fragment.
            try {
                fragment.bitRate = ServiceRegistry.getFirst(VideoServiceProvider::class.java).videoBitRateManager.getBitRate(
                    fragment.bitrateProvider
                )
            } catch (e: Exception) {
                ToastUtils.showTextRes(R.string.b1_, 0)
                activity.finish()
            }
            return fragment
        }
    }

}

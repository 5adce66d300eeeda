/*
 * Plays one media item in a TTMediaView. onCreateView finds the view. onStart initialises it,
 * registers video-event observers and the pause button, and loads the item's origin image into an
 * ImagePageView layer. requireLogin then sets the URL, starts looping playback, and runs its
 * callback. If requireLogin runs before the view exists, it records pendingStart and the action,
 * and onStart replays them. The pause icon's visibility is shared by the observers, the click
 * handler and a delayed handler message that hides it after three seconds.
 */
package com.bytedance.mediabrowser

import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import app.buzz.share.lite.R
import com.ss.android.buzz.base.MediaLifecycle
import com.ss.android.buzz.photoviewer.ImagePageView
import com.ss.android.framework.handler.WeakMessageHandler
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.toast.ToastUtils
import com.ss.ttvideoframework.ctr.TTMediaView
import com.ss.ttvideoframework.event.VideoEvents

class MediaBrowserFragment : BaseMediaFragment(), MediaLifecycle, WeakMessageHandler.MessageListener {
    companion object

    var mediaItemData: MediaItemData? = null

    var mediaId: String? = null
    private var mediaView2: TTMediaView? = null

    private var completed = false
    /**
     * Passed as the second argument of setPlaybackFlags on every hide; starts false.
     */
    private var muted = false

    /**
     * True once requireLogin has started playback; resumeMedia restarts only while it is set, and
     * onShown and onCreateView clear it.
     */
    private var playing : Boolean = false

    /**
     * 视图未就绪时调用了 requireLogin，待 onStart 时补执行
     */
    private var pendingStart: Boolean = false
    /**
     * Action held from a requireLogin call made before the view existed; the next successful
     * requireLogin runs it after its own action.
     */
    private var pendingAction : (()-> Unit)? = null

    private var savedPosition = -1

    override fun getMediaView(): TTMediaView? {
        return mediaView2
    }

    override fun releaseMedia() {
    }

    /**
     * Going back to the shown state puts the cover image up and stops playback, and resumeMedia
     * will not restart until requireLogin runs again.
     */
    override fun onShown() {
        playing = false
        albumWaitingLayer.showImage()
        onHideAction()
    }

    override fun pauseMedia() {
        onHideAction()
    }

    override fun resumeMedia() {
        if (playing){
            onResumeAction()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        onHideAction()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onHideAction()
    }

    /**
     * Message code for the delayed hide; scheduleHide and onMessage must use the same value.
     */
    private val hideMessageWhat = 1001

    private val hideDelayMillis = 3000

    /**
     * Delivers delayed messages to this fragment's onMessage.
     */
    private val handler = WeakMessageHandler(this)

    private fun scheduleHide() {
        // Dropping the pending hide first restarts the window, so repeated taps keep the icon up
        // for 3000 ms after the last one.
        handler.removeMessages(hideMessageWhat)
        val message = handler.obtainMessage(hideMessageWhat)
        handler.sendMessageDelayed(message, hideDelayMillis.toLong())
    }

    override fun onStart() {
        super.onStart()
        mediaView2?.let { mediaView ->
            mediaView.initialize(mediaView.context, false)
            val context = mediaView.context
            // The view is bound to the host context's lifecycle only when that context is a
            // LifecycleOwner.
            if (context is LifecycleOwner) {
                mediaView.bindLifecycleOwner(context)
            }
            mediaView.setMediaViewContextLife(this)
        }
        mediaView2?.let { mediaView ->
            mediaView.observe(VideoEvents.PLAY_ERROR, null) {
                ToastUtils.showTextRes(R.string.b1_, Toast.LENGTH_SHORT)
            }


            // The PAUSE event shows the pause icon and the PLAY event hides it.
            mediaView.observe(VideoEvents.PAUSE, null) {
                view?.findViewById<SSImageView>(R.id.pause_video)?.setVisibility(View.VISIBLE)
            }

            mediaView.observe(VideoEvents.PLAY, null) {
                view?.findViewById<SSImageView>(R.id.pause_video)?.setVisibility(View.GONE)
            }

            // A tap on the video toggles the icon; showing it through setPauseIconVisible also
            // schedules its auto-hide.
            mediaView.observe(VideoEvents.VIDEO_CLICK, null) {
                if (view?.findViewById<SSImageView>(R.id.pause_video)?.visibility == View.VISIBLE) {
                    setPauseIconVisible(false)
                } else {
                    setPauseIconVisible(true)
                }
            }


            // requireView and the !! both throw if there is no view or no pause_video, so this
            // relies on onCreateView having inflated the layout.
            requireView().findViewById<SSImageView>(R.id.pause_video)!!.setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View) {
                    // When the player is prepared a click releases it and sets one icon; otherwise
                    // it plays and sets the other.
                    if (mediaView.isPrepared()) {
                        mediaView.release()
                        val pauseVideo = view?.findViewById<SSImageView>(R.id.pause_video)
                        pauseVideo?.setImageResource(R.drawable.ot)
                    } else {
                        mediaView.play()
                        val pauseVideo = view?.findViewById<SSImageView>(R.id.pause_video)
                        pauseVideo?.setImageResource(R.drawable.or)
                    }
                }

            })

            mediaView.observe(VideoEvents.COMPLETE, null) {
                completed = true
            }
        }

        // The image layer is added on each onStart and shows the origin image while playback
        // waits; the progress view is tagged and hidden.
        mediaView2?.let { mediaView ->
            mediaView.addLayer(albumWaitingLayer)
            mediaItemData?.originImageInfo?.let { image ->
                albumWaitingLayer.imageView?.visibility = View.VISIBLE
                albumWaitingLayer.progressView?.tag = "ON_WAITING"
                albumWaitingLayer.progressView?.visibility = View.GONE

                // The same URL list is passed as both ImageCacheKey arguments; nothing loads if
                // the image has no URL list or the layer has no context.
                val loadList = image.getUrlStringList()
                loadList?.let { list ->
                    albumWaitingLayer.context?.let { context ->
                        ImageLoaderServiceManager.getDefaultLoader()
                            .with(context)
                            .loadResource(ImageCacheKey(list, list))
                            .intoWithParams(albumWaitingLayer.imageView, null)
                    }
                }
            }
        }

        // Replays a requireLogin call that came while mediaView2 was null; the stored
        // pendingAction runs inside that call.
        if (pendingStart) {
            pendingStart = false
            requireLogin("hasbeenActiveButNotReady", null)
        }
    }

    /**
     * Only the hide code is handled; any other message is ignored.
     */
    override fun onMessage(msg: Message) {
        if (msg.what == hideMessageWhat) {
            setPauseIconVisible(false)
        }
    }

    /**
     * Hiding does not cancel a pending hide message, which later hides the icon again with no
     * effect.
     */
    fun setPauseIconVisible(visible: Boolean) {
        if (visible) {
            scheduleHide()

            view?.findViewById<SSImageView>(R.id.pause_video)?.setVisibility(View.VISIBLE)
        } else {
            view?.findViewById<SSImageView>(R.id.pause_video)?.setVisibility(View.GONE)
        }
    }

    /**
     * @param fromWhere : 从哪个流程唤起
     * @param action : 开始播放后立刻执行
     *
     * 开始播放；视图未就绪时先记下，待 onStart 时再执行
     */
    override fun requireLogin(fromWhere: String, action: (() -> Unit)?) {
        // Without a media view nothing is played and the call is deferred to onStart through
        // pendingStart.
        mediaView2?.let { mediaView ->
            mediaView.setupPlayer()
            mediaView.setLooping(true)
            val videoInfo = mediaItemData?.videoInfo
            // Missing video info or a blank URL shows an error toast and falls back to an empty
            // string, and play is still called.
            val urlString = if (videoInfo == null) {
                ToastUtils.showTextRes(R.string.b1_, Toast.LENGTH_SHORT)
                ""
            } else {
                // Takes the last urlList entry and its first URL: for entries [A: a1, a2] and [B:
                // b1], the result is b1.
                val urlList = videoInfo.urlList?.lastOrNull()?.urls

                val videoPlayUrl = urlList?.firstOrNull()
                when {
                    videoPlayUrl.isNullOrBlank() -> {
                        ToastUtils.showTextRes(R.string.b1_, Toast.LENGTH_SHORT)
                        ""
                    }
                    else -> videoPlayUrl
                }
            }

            mediaView.setDirectURL(urlString)

            mediaView.play()
            playing = true

            // The caller's action runs before the deferred one, and pendingAction is cleared so it
            // runs once.
            action?.invoke()
            pendingAction?.invoke()
            pendingAction = null
        } ?: run {
            // Only the latest deferred action is kept; an earlier one is overwritten.
            pendingStart = true
            pendingAction = action
        }
    }

    private val albumWaitingLayer : ImagePageView by lazy {
        ImagePageView()
    }

    /**
     * 隐藏时执行的操作
     */
    private val onHideAction: () -> Unit? = {
        mediaView2?.setPlaybackFlags(false, muted)

        view?.findViewById<SSImageView>(R.id.pause_video)?.setImageResource(R.drawable.ot)
    }

    /**
     * 恢复时重新开始播放
     */
    private val onResumeAction: () -> Unit = {
        requireLogin("onResumeFun", null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A new view starts not playing, so resumeMedia will not restart until requireLogin runs.
        playing = false

        val layout = inflater.inflate(R.layout.ft, container, false)
        // mediaView2 stays null until here, which is why an earlier requireLogin is deferred.
        mediaView2 = layout.findViewById(R.id.media_view)

        return layout
    }
}

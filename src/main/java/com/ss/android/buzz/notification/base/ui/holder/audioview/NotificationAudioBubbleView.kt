/*
 * Plays a notification's first audio attachment through the shared OpusAudioManager when tapped,
 * or stops it on a second tap. Each play registers this view with PlaybackNotifier; player
 * callbacks then update the icon, and onProgress posts through playHandler to move the bar. stop,
 * resetView and registerListeners return the bubble to idle.
 */
package com.ss.android.buzz.notification.base.ui.holder.audioview

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import app.buzz.share.lite.R
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.notification.model.NotificationBean
import com.ss.android.opus.core.OpusCore
import com.ss.android.opus.impl.OpusEngine
import com.ss.android.opus.impl.PlaybackNotifier
import com.ss.android.opus.interf.OpusCallbacks.DownloadListener2
import com.ss.android.opus.interf.OpusCallbacks.PlayerListener
import com.ss.android.opus.manager.OpusAudioManager
import com.ss.android.uilib.blur.ScreenUtils

class NotificationAudioBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RelativeLayout(context, attrs, defStyleAttr), LifecycleObserver, DownloadListener2, PlayerListener {


    /**
     * Must be set before any tap; the audio getters read it, and reading it while unset throws.
     */
    lateinit var notifyData: NotificationBean
    private val logTag = "AudioCommentBubbleView"
    val bubbleMinWidth = ScreenUtils.dpToPx(80).toInt()
    private val voiceManager: OpusAudioManager = OpusAudioManager

    private val bubbleView: ViewGroup
    val progressView: NotifyVoiceProgressView
    val playingStateView: NotifyVoicePlayingStateView

    var isPlaying: Boolean = false

    private final val progressMessageWhat = 0
    private final val stopMessageWhat = 1


    /**
     * Runs on every construction, re-pointing the global audio singletons at the application
     * context before inflating R.layout.r3.
     */
    init {
        // Set up the shared audio manager with the application context
        val application = FrameworkGlobals.application
        OpusAudioManager.appContext = application
        OpusCore.init(application, false)
        OpusEngine.init(application, false)
        OpusAudioManager.audioManager = application.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        OpusAudioManager.initialized = true

        bubbleView = LayoutInflater.from(context).inflate(R.layout.r3, this) as ViewGroup
        progressView = bubbleView.findViewById(R.id.progress)!!
        playingStateView = bubbleView.findViewById(R.id.play_state_view)!!
        // Uses playHandler, which is declared below this block; that works because the lambda runs
        // on a later tap, after every initializer has run.
        setOnClickListener {
            if (isPlaying) {
                stop()
            } else {
                // Clears the manager first: states 4 and 2 are cancelled, and state 3 has its
                // recording stopped.
                if (voiceManager.state == 4) {
                    voiceManager.cancel()
                }
                if (voiceManager.state == 2) {
                    voiceManager.cancel()
                }
                if (voiceManager.state == 3) {
                    voiceManager.stopRecordTimer()
                    // If stopping the timer has already left state 3, error -101 is reported
                    // instead of queueing StopRecordingTask.
                    if (voiceManager.state != 3) {
                        PlaybackNotifier.notifyRecordingError(-101, "not in recording state")
                    } else {
                        OpusAudioManager.recordThread.execute(OpusAudioManager.StopRecordingTask(false))
                    }
                }
                PlaybackNotifier.playerListeners.add(this)
                PlaybackNotifier.downloadListeners.add(this)
                // Drops queued messages from an earlier playback so they cannot move the bar now.
                playHandler.removeCallbacksAndMessages(null)
                val audioUrl = getAudioUrl() ?: ""
                // A missing URL becomes empty, which resets the view and returns before isPlaying
                // is set; the listeners added above stay added.
                if (audioUrl.length > 0) {
                    voiceManager.playAudio(audioUrl, getAudioVideoID(), false)
                } else {
                    stop()
                    return@setOnClickListener
                }
                isPlaying = true
                playingStateView.play_state_icon.setImageDrawable(playingStateView.pauseIcon)
                playingStateView.play_state_icon.setVisibility(View.VISIBLE)
                playingStateView.progress_bar.setVisibility(View.GONE)
                progressView.setProgress(0)
            }
        }
    }

    fun getAudioVideoID() =
        notifyData.content_media?.audio_list?.firstOrNull()?.id

    fun getAudioDuration() =
        notifyData.content_media?.audio_list?.firstOrNull()?.duration ?: 0L

    fun getAudioUrl() =
        notifyData.content_media?.audio_list?.firstOrNull()?.url_list?.firstOrNull()

    fun stop() {
        voiceManager.cancel()
        resetView()
    }

    /**
     * Removes this view from the manager's listeners and resets the UI; errors, failures and state
     * 1 all end here.
     */
    private fun registerListeners() {
        voiceManager.removePlaybackListener(this)
        voiceManager.removeDownloadListener(this)
        resetView()
    }

    fun resetView() {
        playHandler.removeCallbacksAndMessages(null)
        progressView.setProgress(0)
        playingStateView.refreshIcon()
        isPlaying = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause(owner: LifecycleOwner) {
        stop()
    }

    /**
     * Bound to the looper of the thread that builds the view, so posted progress updates run on
     * that thread.
     */
    val playHandler = Handler(Handler.Callback { msg ->
        if (msg.what == progressMessageWhat) {
            // obj is in whole seconds and the duration is cut to seconds too: 15 of a 30000
            // duration gives 15/30*100 = 50. A duration under 1000 divides by 0, giving an
            // infinite or NaN float.
            val progress = ((msg.obj as Long).toFloat() / (getAudioDuration() / 1000) * 100).toInt()
            progressView.setProgress(progress)
        } else if (msg.what == stopMessageWhat) {
            stop()
        }
        false
    })

    /**
     * State 1 unregisters and resets, 2 restores the pause icon, and 4 unregisters but keeps the
     * UI; other states are ignored.
     */
    override fun onStateChanged(prevState: Int) {
        when (prevState) {
            1 -> {
                registerListeners()
            }
            2 -> {
                playingStateView.play_state_icon.setImageDrawable(playingStateView.pauseIcon)
                playingStateView.play_state_icon.setVisibility(View.VISIBLE)
                playingStateView.progress_bar.setVisibility(View.GONE)
            }
            4 -> {
                voiceManager.removePlaybackListener(this)
                voiceManager.removeDownloadListener(this)
            }
        }
    }

    /**
     * Truncates to whole seconds, so 1999 ms posts 1 and the bar moves in one-second steps.
     */
    override fun onProgress(millisecond: Long) {
        val msg = Message()
        msg.what = progressMessageWhat
        msg.obj = millisecond / 1000
        playHandler.sendMessage(msg)
    }

    override fun onError(code: Int, msg: String) {
        registerListeners()
    }

    override fun onPathReady(url: String, path: String) {

    }

    override fun onFailed(url: String, errorCode: Int, msg: String, path: String) {
        registerListeners()
    }
}

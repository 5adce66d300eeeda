/*
 * Plays one audio URL at a time with MediaPlayer and reports through PlaybackNotifier. playAudio
 * first cancels any current player, then prepares the new one asynchronously; when it is ready, it
 * starts, sets state 2 and begins a progress tick once per second on the main looper. Completion,
 * error and cancel all go through finish, which stops the tick, releases the player, sets state 1
 * and notifies that playback is done.
 */
package com.ss.android.opus.manager

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.ss.android.opus.impl.PlaybackNotifier
import com.ss.android.opus.interf.OpusCallbacks
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The voice engine's manager: plays an audio url with the platform's MediaPlayer and tells
 * PlaybackNotifier's listeners its state (2 playing, then 4 and 1 when done; 1 on cancel) and
 * progress. State 3 is recording, which only the publish part's recorder starts.
 */
object OpusAudioManager {
    var appContext: Context? = null
    var audioManager: AudioManager? = null
    var initialized = false
    /**
     * 0 until something happens; playback sets it to 2, and finish and StopRecordingTask set it to
     * 1.
     */
    var state = 0

    @JvmField
    val recordThread: ExecutorService = Executors.newSingleThreadExecutor()
    private var player: MediaPlayer? = null
    private val progressHandler = Handler(Looper.getMainLooper())
    /**
     * Runs on the main looper and posts itself again every 1000 ms until the player is cleared or
     * its callbacks are removed.
     */
    private val progressTick = object : Runnable {
        override fun run() {
            val p = player ?: return
            PlaybackNotifier.notifyPlayProgress(p.currentPosition.toLong())
            progressHandler.postDelayed(this, 1000)
        }
    }

    class StopRecordingTask(private val cancel: Boolean) : Runnable {
        override fun run() {
            state = 1
            // A cancel reports code 0; otherwise it reports 5.
            PlaybackNotifier.notifyRecordingStopped(if (cancel) 0 else 5, "", 0)
        }
    }

    /**
     * Removes pending progress ticks, the same runnable that finish removes.
     */
    fun stopRecordTimer() {
        progressHandler.removeCallbacks(progressTick)
    }

    fun playAudio(url: String, id: String?, loop: Boolean) {
        cancel()
        val mediaPlayer = MediaPlayer()
        // The player is stored before preparing so that a cancel during preparation still releases
        // it.
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(url)
            mediaPlayer.isLooping = loop
            mediaPlayer.setOnPreparedListener {
                it.start()
                state = 2
                PlaybackNotifier.notifyPlayerState(2)
                progressHandler.post(progressTick)
            }
            mediaPlayer.setOnCompletionListener { finish(false) }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener and finish runs only once.
            mediaPlayer.setOnErrorListener { _, what, extra ->
                finish(true)
                PlaybackNotifier.notifyPlayError(what, "play error $extra")
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            // A setDataSource failure reports done and then error code -1.
            finish(true)
            PlaybackNotifier.notifyPlayError(-1, e.toString())
        }
    }

    fun cancel() {
        // With no player there is nothing to release, so listeners get no done callback.
        if (player != null) {
            finish(true)
        }
    }

    private fun finish(isCancel: Boolean) {
        progressHandler.removeCallbacks(progressTick)
        player?.release()
        player = null
        state = 1
        PlaybackNotifier.notifyPlayerDone(isCancel)
    }

    fun removePlaybackListener(listener: OpusCallbacks.PlayerListener) {
        PlaybackNotifier.removePlayerListener(listener)
    }

    fun removeDownloadListener(listener: OpusCallbacks.DownloadListener2) {
        PlaybackNotifier.removeDownloadListener(listener)
    }
}

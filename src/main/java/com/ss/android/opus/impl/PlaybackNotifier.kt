/*
 * Passes player, recording and download events to registered listeners on the main thread. Each
 * notify method checks whether the caller is already on the main looper. If it is, the method
 * iterates the listeners inline; otherwise it posts the same loop through MainThreadPoster. The
 * posted loop reads the list only when it runs, so it sees any listener added or removed between
 * posting and running.
 */
package com.ss.android.opus.impl

import android.os.Looper

import com.ss.android.opus.interf.OpusCallbacks.DownloadListener2
import com.ss.android.opus.interf.OpusCallbacks.PlayerListener
import com.ss.android.opus.interf.OpusCallbacks.RecordingListener
import com.ss.android.opus.util.MainThreadPoster

import java.util.concurrent.CopyOnWriteArrayList

internal object PlaybackNotifier {
    /**
     * Copy-on-write lists let listeners be removed from any thread while a notification loop
     * iterates over its own snapshot.
     */
    @JvmField
    val playerListeners = CopyOnWriteArrayList<PlayerListener>()
    @JvmField
    val recordingListeners = CopyOnWriteArrayList<RecordingListener>()
    @JvmField
    val downloadListeners = CopyOnWriteArrayList<DownloadListener2>()

    /**
     * Removing a listener that is not in the list has no effect.
     */
    fun removeDownloadListener(listener: DownloadListener2) {
        downloadListeners.remove(listener)
    }

    fun removePlayerListener(listener: PlayerListener) {
        playerListeners.remove(listener)
    }

    fun notifyPlayerState(state: Int) {
        // On the main thread, listeners run synchronously before this call returns, with no extra
        // hop through the handler.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            playerListeners.forEach { it.onStateChanged(state) }
        } else {
            MainThreadPoster.post { playerListeners.forEach { it.onStateChanged(state) } }
        }
    }

    /**
     * Listeners are handled one at a time. With isCancel false, each listener gets 4 and then 1
     * before the next listener sees anything; with isCancel true, each gets only 1.
     */
    fun notifyPlayerDone(isCancel: Boolean) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            playerListeners.forEach {
                if(!isCancel) it.onStateChanged(4)
                it.onStateChanged(1)
            }
        } else {
            MainThreadPoster.post {
                playerListeners.forEach {
                    if(!isCancel) it.onStateChanged(4)
                    it.onStateChanged(1)
                }
            }
        }
    }

    fun notifyPlayError(code: Int, msg: String) {
        "notifyOnPlayError, code is $code, msg is $msg"
        if (Looper.getMainLooper() == Looper.myLooper()) {
            playerListeners.forEach { it.onError(code, msg) }
        } else {
            MainThreadPoster.post { playerListeners.forEach { it.onError(code, msg) } }
        }
    }

    /**
     * Calls from one worker thread each post a separate runnable to the same handler, so their
     * progress values reach listeners in posting order.
     */
    fun notifyPlayProgress(progress: Long) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            playerListeners.forEach { it.onProgress(progress) }
        } else {
            MainThreadPoster.post { playerListeners.forEach { it.onProgress(progress) } }
        }
    }

    fun notifyRecordingProgress(progress: Long) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            recordingListeners.forEach { }
        } else {
            MainThreadPoster.post { recordingListeners.forEach { } }
        }
    }

    // the reported code is always 5, whatever is passed in
    fun notifyRecordingStopped(code: Int, path: String, duration: Long) {
        "notifyOnStopRecording, code is 5, path is $path, duration is $duration"
        if (Looper.getMainLooper() == Looper.myLooper()) {
            recordingListeners.forEach { }
        } else {
            MainThreadPoster.post { recordingListeners.forEach { } }
        }
    }

    fun notifyRecordingError(code: Int, msg: String) {
        "notifyOnRecordingError, code is $code, msg is $msg"
        if (Looper.getMainLooper() == Looper.myLooper()) {
            recordingListeners.forEach { }
        } else {
            MainThreadPoster.post { recordingListeners.forEach { } }
        }
    }

    fun notifyDownloadFailed(url: String, code: Int, msg: String, path: String) {
        "notifyOnDownloadFail, url is $url, code is $code, msg is $msg"
        if (Looper.getMainLooper() == Looper.myLooper()) {
            downloadListeners.forEach { it.onFailed(url, code, msg, path) }
        } else {
            MainThreadPoster.post { downloadListeners.forEach { it.onFailed(url, code, msg, path) } }
        }
    }

    fun notifyDownloadProgress(cur: Long, total: Long) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            downloadListeners.forEach { }
        } else {
            MainThreadPoster.post { downloadListeners.forEach { } }
        }
    }

    fun notifyDownloadStarted() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            downloadListeners.forEach { }
        } else {
            MainThreadPoster.post { downloadListeners.forEach { } }
        }
    }

    /**
     * A null path is passed to onPathReady as an empty string.
     */
    fun notifyDownloadFinished(url: String, path: String?) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            downloadListeners.forEach { it.onPathReady(url, path ?: "") }
        } else {
            MainThreadPoster.post { downloadListeners.forEach { it.onPathReady(url, path ?: "") } }
        }
    }

}

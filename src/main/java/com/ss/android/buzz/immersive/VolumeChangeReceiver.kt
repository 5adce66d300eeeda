/*
 * Broadcast receiver that forwards music-stream volume changes to a weakly held observer, reading
 * the current level from AudioManager.
 */
package com.ss.android.buzz.immersive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import java.lang.ref.WeakReference

class VolumeChangeReceiver(volumeChangeObserver: VolumeChangeObserver, private val audioManager: AudioManager?) :
    BroadcastReceiver() {

    /**
     * Weak so that the registered receiver does not keep the observer alive; once the observer is
     * collected, broadcasts are dropped.
     */
    private val observerRef = WeakReference<VolumeChangeObserver>(volumeChangeObserver)

    override fun onReceive(context: Context?, intent: Intent?) {
        // Ignores other actions and other stream types; a missing extra reads as -1 and is ignored
        // too.
        if (volumeChangedAction != intent?.action || intent?.getIntExtra(
                streamTypeExtra,
                -1
            ) != AudioManager.STREAM_MUSIC
        ) {
            return
        }
        // Reports 0 when no AudioManager was given.
        observerRef.get()?.onVolumeChanged(audioManager?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0)
    }

    interface VolumeChangeObserver {
        fun onVolumeChanged(volume: Int)
    }

    companion object {
        @JvmField
        var volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION"
        @JvmField
        var streamTypeExtra = "android.media.EXTRA_VOLUME_STREAM_TYPE"
    }
}

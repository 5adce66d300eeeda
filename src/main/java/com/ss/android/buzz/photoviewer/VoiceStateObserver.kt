/*
 * Mutes the viewer's audio when the audio panel reports voice on and unmutes it on voice off; null
 * or any other state leaves the audio as it is.
 */
package com.ss.android.buzz.photoviewer

import androidx.lifecycle.Observer
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel

class VoiceStateObserver(private val activity: BuzzMediaViewerActivity) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (t as IAudioPanelViewModel.AudioVoiceState?) {
            IAudioPanelViewModel.AudioVoiceState.VOICE_ON -> activity.muteAudio()
            IAudioPanelViewModel.AudioVoiceState.VOICE_OFF -> activity.unmuteAudio()
            else -> return
        }
    }
}

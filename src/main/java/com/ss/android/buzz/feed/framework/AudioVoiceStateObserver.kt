/*
 * Same scheduling as the record-state observer, driven by voice state: VOICE_ON posts message 0 at
 * once, VOICE_OFF posts SequenceHolder.counter after 2000 ms, and other states only cancel pending
 * messages.
 */
package com.ss.android.buzz.feed.framework

import androidx.lifecycle.Observer
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel

class AudioVoiceStateObserver(private val fragment: AbsFeedFragment) : Observer<Any?> {

    override fun onChanged(obj: Any?) {
        val data = obj as IAudioPanelViewModel.AudioVoiceState? ?: return

        fragment.handler?.removeCallbacksAndMessages(null)

        when (data) {
            IAudioPanelViewModel.AudioVoiceState.VOICE_ON -> {
                fragment.handler?.sendEmptyMessageDelayed(0, 0)
            }
            IAudioPanelViewModel.AudioVoiceState.VOICE_OFF -> {
                fragment.handler?.sendEmptyMessageDelayed(SequenceHolder.counter, 2000)
            }
            else -> {
            }
        }
    }
}

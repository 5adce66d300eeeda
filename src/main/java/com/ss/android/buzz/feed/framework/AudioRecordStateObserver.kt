/*
 * Turns recording state into mute messages: pending handler messages are cancelled, START_RECORD
 * sends message 0 at once, and CANCEL_RECORD or FINISH_RECORD sends SequenceHolder.counter after
 * 2000 ms. A FINISH followed by START within 2000 ms therefore drops the unmute, and null is
 * ignored.
 */
package com.ss.android.buzz.feed.framework

import androidx.lifecycle.Observer
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel

class AudioRecordStateObserver(private val fragment: AbsFeedFragment) : Observer<Any?> {

    override fun onChanged(obj: Any?) {
        val data = obj as IAudioPanelViewModel.AudioRecordState? ?: return

        fragment.handler?.removeCallbacksAndMessages(null)

        when (data) {
            IAudioPanelViewModel.AudioRecordState.START_RECORD -> {
                fragment.handler?.sendEmptyMessageDelayed(0, 0)
            }
            IAudioPanelViewModel.AudioRecordState.CANCEL_RECORD,
            IAudioPanelViewModel.AudioRecordState.FINISH_RECORD -> {
                fragment.handler?.sendEmptyMessageDelayed(SequenceHolder.counter, 2000)
            }
            else -> {
            }
        }
    }
}

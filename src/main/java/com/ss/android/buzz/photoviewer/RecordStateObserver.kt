/*
 * Keeps the viewer's audio quiet while a voice comment is recorded: starting a recording mutes it,
 * and finishing or cancelling one unmutes it. Null and any other state are ignored.
 */
package com.ss.android.buzz.photoviewer

import androidx.lifecycle.Observer
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel

class RecordStateObserver(private val activity: BuzzMediaViewerActivity) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (t as IAudioPanelViewModel.AudioRecordState?) {
            IAudioPanelViewModel.AudioRecordState.START_RECORD -> activity.muteAudio()
            IAudioPanelViewModel.AudioRecordState.FINISH_RECORD, IAudioPanelViewModel.AudioRecordState.CANCEL_RECORD ->
                activity.unmuteAudio()
            else -> return
        }
    }
}

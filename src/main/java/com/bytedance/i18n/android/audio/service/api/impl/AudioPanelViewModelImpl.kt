package com.bytedance.i18n.android.audio.service.api.impl

import android.graphics.Rect
import androidx.lifecycle.j
import androidx.lifecycle.p
import com.ss.android.buzz.audio.AudioMarker
import com.ss.android.buzz.audio.record.AudioRecordListener
import com.ss.android.buzz.audio.widgets.comments.model.AudioCommentsMarker
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel

/**
 * Implements all four interfaces so that a single class can serve every provider method.
 */
class AudioPanelViewModelImpl : AudioRecordListener, AudioMarker, IAudioPanelViewModel, AudioCommentsMarker {
    override fun getRecordState(): p<IAudioPanelViewModel.AudioRecordState> {
        // Each call creates a new p; nothing is cached or shared between callers.
        return p()
    }

    override fun getVoiceState(): p<IAudioPanelViewModel.AudioVoiceState> {
        return p()
    }

    override fun getPanelBounds(): p<Rect> {
        return p()
    }

    override fun onSegmentUpdate(i: Long, i1: Int, models: List<Any>): Boolean {
        // Always returns false.
        return false
    }

    override fun bindLifecycle(owner: j) {
    }

}

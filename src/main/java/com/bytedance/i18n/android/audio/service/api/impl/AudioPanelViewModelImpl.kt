/*
 * Implements four audio panel interfaces with inert behaviour. The state getters return empty
 * MutableLiveData objects, onSegmentUpdate reports false, and bindLifecycle does nothing.
 */
package com.bytedance.i18n.android.audio.service.api.impl

import android.graphics.Rect
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.ss.android.buzz.audio.AudioMarker
import com.ss.android.buzz.audio.record.AudioRecordListener
import com.ss.android.buzz.audio.widgets.comments.model.AudioCommentsMarker
import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel

class AudioPanelViewModelImpl : AudioRecordListener, AudioMarker, IAudioPanelViewModel, AudioCommentsMarker {
    override fun getRecordState(): MutableLiveData<IAudioPanelViewModel.AudioRecordState> {
        // Each call creates a new MutableLiveData; nothing is cached or shared between callers.
        return MutableLiveData()
    }

    /**
     * As with getRecordState, this code never posts a value, so observers see nothing.
     */
    override fun getVoiceState(): MutableLiveData<IAudioPanelViewModel.AudioVoiceState> {
        return MutableLiveData()
    }

    override fun getPanelBounds(): MutableLiveData<Rect> {
        return MutableLiveData()
    }

    /**
     * Returns false for every groupId, index and model list.
     */
    override fun onSegmentUpdate(groupId: Long, index: Int, models: List<Any>): Boolean {
        return false
    }

    /**
     * Registers nothing with the owner, so lifecycle events have no effect.
     */
    override fun bindLifecycle(owner: LifecycleOwner) {
    }

}

/*
 * Keeps the same two ordinal-indexed switch tables as the presenter package, with identical
 * numbers: START_RECORD, CANCEL_RECORD and FINISH_RECORD map to 1, 2 and 3, VOICE_ON and VOICE_OFF
 * to 1 and 2, and unlisted constants stay 0. These are separate arrays, so changing one class's
 * numbers does not affect the other.
 */
package com.ss.android.buzz.immersive.view;

import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel;

public final class ViewAudioStateMap {
    /**
     * Sized from values().length, so a newly added enum constant gets a slot holding 0 instead of
     * causing an index error.
     */
    public static final int[] $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioVoiceState = new int[IAudioPanelViewModel.AudioVoiceState.values().length];
    public static final int[] $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioRecordState;

    static {
        $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioVoiceState[IAudioPanelViewModel.AudioVoiceState.VOICE_ON.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioVoiceState[IAudioPanelViewModel.AudioVoiceState.VOICE_OFF.ordinal()] = 2;
        $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioRecordState = new int[IAudioPanelViewModel.AudioRecordState.values().length];
        $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioRecordState[IAudioPanelViewModel.AudioRecordState.START_RECORD.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioRecordState[IAudioPanelViewModel.AudioRecordState.CANCEL_RECORD.ordinal()] = 2;
        $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioRecordState[IAudioPanelViewModel.AudioRecordState.FINISH_RECORD.ordinal()] = 3;
    }
}

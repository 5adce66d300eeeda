/*
 * Holds two lookup tables that turn an audio enum constant into a small case number for switch
 * statements. Each array is indexed by the constant's ordinal and sized to the enum's constant
 * count. For example, the slot at VOICE_ON.ordinal() holds 1 and VOICE_OFF's holds 2. A constant
 * not assigned here keeps the array default 0, which matches no case.
 */
package com.ss.android.buzz.immersive.presenter;

import com.ss.android.buzz.audio.widgets.comments.model.IAudioPanelViewModel;

public final class PresenterAudioStateMap {
    public static final int[] $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioVoiceState = new int[IAudioPanelViewModel.AudioVoiceState.values().length];
    public static final int[] $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioRecordState;

    static {
        $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioVoiceState[IAudioPanelViewModel.AudioVoiceState.VOICE_ON.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioVoiceState[IAudioPanelViewModel.AudioVoiceState.VOICE_OFF.ordinal()] = 2;
        // Created inside the static block rather than at the declaration, but still during class
        // initialization, so it is filled before any outside read.
        $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioRecordState = new int[IAudioPanelViewModel.AudioRecordState.values().length];
        $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioRecordState[IAudioPanelViewModel.AudioRecordState.START_RECORD.ordinal()] = 1;
        $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioRecordState[IAudioPanelViewModel.AudioRecordState.CANCEL_RECORD.ordinal()] = 2;
        $SwitchMap$com$ss$android$buzz$audio$widgets$comments$model$IAudioPanelViewModel$AudioRecordState[IAudioPanelViewModel.AudioRecordState.FINISH_RECORD.ordinal()] = 3;
    }
}

/*
 * Describes an audio panel's view model as observable recording state, panel bounds as a Rect, and
 * voice on or off, tied to a lifecycle owner.
 */
package com.ss.android.buzz.audio.widgets.comments.model;

import android.graphics.Rect;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

public interface IAudioPanelViewModel {

  /**
   * Three record states, with cancel and finish as distinct outcomes.
   */
  enum AudioRecordState {
    START_RECORD, CANCEL_RECORD, FINISH_RECORD
  }

  ;

  enum AudioVoiceState {
    VOICE_ON, VOICE_OFF
  }

  ;

  /**
   * 获取录制状态
   */
  MutableLiveData<AudioRecordState> getRecordState();

  /**
   * 坐标位置变化
   *
   * @return 指定 view rect
   */
  MutableLiveData<Rect> getPanelBounds();

  /**
   * 获取 voice 状态
   */
  MutableLiveData<AudioVoiceState> getVoiceState();

  void bindLifecycle(LifecycleOwner lifecycleOwner);
}

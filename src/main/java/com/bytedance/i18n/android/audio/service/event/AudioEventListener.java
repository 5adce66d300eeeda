/*
 * Callback that receives an AudioToggleState; DEFAULTS holds the single shared Defaults instance.
 */
package com.bytedance.i18n.android.audio.service.event;

public interface AudioEventListener {

  void onAudioEvent(AudioToggleState event);

  final class Defaults {

    public static final Defaults INSTANCE = new Defaults();
  }

  public static final Defaults DEFAULTS = Defaults.INSTANCE;
}

/*
 * Exposes an AudioPanelFactory from getPlayer, an int playback state, and a stop-all call.
 */
package com.bytedance.i18n.android.audio.service.state;

import com.ss.android.buzz.audio.panel.AudioPanelFactory;

public interface AudioStateProvider {

  AudioPanelFactory getPlayer();

  int getPlaybackState();

  /** Stops every audio player. */
  void stopAll();
}

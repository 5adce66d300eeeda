/*
 * Callback with a single release hook for an audio panel.
 */
package com.ss.android.buzz.audio.callback;

public interface AudioPanelCallback {

  void release();
}

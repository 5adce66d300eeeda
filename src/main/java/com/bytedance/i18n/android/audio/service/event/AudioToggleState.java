/*
 * Immutable pair of nullable Boolean flags, enabled and visible, fixed at construction.
 */
package com.bytedance.i18n.android.audio.service.event;

public final class AudioToggleState {

  public final Boolean enabled;

  public final Boolean visible;

  public AudioToggleState(Boolean enabled, Boolean visible) {
    this.enabled = enabled;
    this.visible = visible;
  }
}

package com.bytedance.i18n.business.framework.init.service;

/**
 * Receives a duration as a long; the caller sets the unit.
 */
public interface DurationListener {
  /**
   * Listener for duration.
   *
   * @param duration Duration
   */
  void onDuration(long duration);
}

package com.bytedance.i18n.business.framework.init.service;

/**
 * Notified with the new value each time the boolean changes.
 */
public interface BooleanListener {
  /**
   * On boolean changed.
   *
   * @param newValue Boolean
   */
  void onChanged(boolean newValue);
}

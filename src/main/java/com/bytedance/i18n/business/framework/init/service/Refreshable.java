package com.bytedance.i18n.business.framework.init.service;

/**
 * One-method callback that triggers a refresh.
 */
public interface Refreshable {

  /**
   * Triggers a refresh.
   */
  void refresh();
}

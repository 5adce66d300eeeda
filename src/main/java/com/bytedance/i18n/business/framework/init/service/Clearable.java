/*
 * Single-method interface that exposes a no-argument clear call.
 */
package com.bytedance.i18n.business.framework.init.service;

public interface Clearable {

  /**
   * Clears.
   */
  void clear();
}

package com.bytedance.i18n.business.framework.init.service;

/**
 * Startup unit of work; run takes no arguments and returns nothing.
 */
public interface StartupTask {

  /**
   * Runs the task.
   */
  void run();
}

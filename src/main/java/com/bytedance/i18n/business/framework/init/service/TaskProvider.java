package com.bytedance.i18n.business.framework.init.service;

/**
 * Startup tasks: the background task run at boot and the task the pending-init latch waits on
 * (InitRunnableProvider: the deferred task and the startup task).
 */
public interface TaskProvider {
  Runnable getDefaultTask();

  Runnable getLatchTask();
}

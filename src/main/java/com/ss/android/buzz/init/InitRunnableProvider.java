/*
 * Supplies the startup tasks, a new StartupInitTask as the latch task and a new InitStateNotifier
 * as the default task on each call.
 */
package com.ss.android.buzz.init;

import com.bytedance.i18n.business.framework.init.service.TaskProvider;

public final class InitRunnableProvider implements TaskProvider {
  @Override
  public Runnable getLatchTask() {
    return (Runnable) new StartupInitTask();
  }

  @Override
  public Runnable getDefaultTask() {
    return (Runnable) new InitStateNotifier();
  }
}

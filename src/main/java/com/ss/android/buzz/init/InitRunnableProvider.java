package com.ss.android.buzz.init;

import com.bytedance.i18n.business.framework.init.service.RunnableProvider;

public final class InitRunnableProvider implements RunnableProvider {
  /**
   * Each call builds a new task instance; none is cached or reused.
   */
  @Override
  public Runnable getStartupTask() {
    return (Runnable) new StartupInitTask();
  }

  @Override
  public Runnable getDeferredTask() {
    return (Runnable) new InitStateNotifier();
  }
}

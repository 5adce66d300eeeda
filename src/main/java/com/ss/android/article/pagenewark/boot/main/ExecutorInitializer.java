/*
 * Fetches the default task from the TaskProvider service and hands it to the NetworkThreads pool
 * during init; signals are ignored.
 */
package com.ss.android.article.pagenewark.boot.main;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.bytedance.i18n.business.framework.init.service.TaskProvider;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.network.threadpool.NetworkThreads;

public final class ExecutorInitializer implements Initializer {
  @Override
  public final void init(Application application) {
    TaskProvider taskProvider = ServiceRegistry.getFirstOrNull(TaskProvider.class);
    // execute does not wait, so init can return before the task has run.
    NetworkThreads.execute(taskProvider.getDefaultTask());
  }

  @Override
  public final void onSignal(String signal) {
  }
}

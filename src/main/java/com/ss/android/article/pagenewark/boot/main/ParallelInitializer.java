/*
 * Calls preInit on the lifecycle service, then builds a LatchTaskQueue holding the TaskProvider's
 * latch task. It sizes the queue's CountDownLatch to the number of pending tasks and submits each
 * non-null task to the NetworkThreads pool inside a LatchRunnable. Finally it stores the queue on
 * the application through setPendingInit.
 */
package com.ss.android.article.pagenewark.boot.main;

import android.app.Application;

import com.bytedance.i18n.business.framework.init.service.Initializer;
import com.bytedance.i18n.business.framework.init.service.Lifecycle2;
import com.bytedance.i18n.business.framework.init.service.TaskProvider;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.core.LatchRunnable;
import com.ss.android.application.app.core.LatchTaskQueue;
import com.ss.android.network.threadpool.NetworkThreads;

import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

public final class ParallelInitializer implements Initializer {
  @Override
  public final void init(final Application application) {
    ServiceRegistry.getFirstOrNull(Lifecycle2.class).preInit();
    LatchTaskQueue pendingInit = new LatchTaskQueue();
    Runnable lockTask =
        ServiceRegistry.getFirstOrNull(TaskProvider.class).getLatchTask();
    pendingInit.pending.add(lockTask);
    // The latch is created after the task is added, so its count matches the queue size (1 here).
    // It also exists before any LatchRunnable is submitted.
    pendingInit.latch = new CountDownLatch(pendingInit.pending.size());
    Iterator iterator = pendingInit.pending.iterator();
    while (iterator.hasNext()) {
      Runnable pending = (Runnable) iterator.next();
      if (pending != null)
        NetworkThreads.submit(new LatchRunnable(pendingInit, pending));
    }

    // The queue is handed over after submission, so its tasks may already be running or finished
    // by then.
    BaseApplication.getInstance().setPendingInit(pendingInit);
  }

  @Override
  public final void onSignal(String signal) {}
}

/*
 * On stop, queues ArticleBootstrap.initialize on the network thread pool; run holds this task's
 * lock, so overlapping runs of one instance execute one at a time.
 */
package com.ss.android.application.article.startup;

import com.bytedance.i18n.business.framework.init.service.ShutdownTask;
import com.ss.android.network.threadpool.NetworkThreads;

public final class ArticleBootstrapTask implements ShutdownTask, Runnable {
  @Override
  public final void stop() {
    NetworkThreads.execute(this);
  }

  @Override
  public final void run() {
    synchronized (this) {
      ArticleBootstrap.initialize();
    }
  }
}

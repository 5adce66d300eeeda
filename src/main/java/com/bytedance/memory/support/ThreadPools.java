/*
 * Shared executors: one scheduled thread for dump checks, plus a general background pool.
 */
package com.bytedance.memory.support;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools {
  public static final ScheduledExecutorService checkToDumpExecutor =
      Executors.newScheduledThreadPool(1, new NamedThreadFactory("CheckToDump"));
  /**
   * The queue is unbounded, so extra tasks wait in it and the pool stays at three core threads
   * instead of growing to five.
   */
  public static final ThreadPoolExecutor normalExecutor =
      new ThreadPoolExecutor(3, 5, 30L, TimeUnit.SECONDS,
          new LinkedBlockingQueue<Runnable>(),
          new NamedThreadFactory("Normal"));

}

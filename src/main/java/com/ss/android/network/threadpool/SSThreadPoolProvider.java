package com.ss.android.network.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.TimeUnit;

/** The shared thread pools of the app; every pool reports the failures of its tasks. */
public final class SSThreadPoolProvider {

    /** Core size of the fixed pools: the cpu count less one, between 2 and 4. */
    public static final int poolSize =
            Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));

    /** Network / api requests. */
    public static final ExecutorService API_EXECUTOR = newFixedPool("api", SSThreadPriority.NORMAL);

    /** Work nobody waits for, run at low priority. */
    public static final ExecutorService BACKGROUND_EXECUTOR = newFixedPool("background", SSThreadPriority.LOW);

    /** Tasks that must start at once: a new thread is made when none is idle. */
    public static final ExecutorService IMMEDIATE_EXECUTOR = new ExceptionReportingThreadPool(
            0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
            new SSThreadFactory("immediate", SSThreadPriority.HIGH));

    /** Everything else. */
    public static final ExecutorService COMMON_EXECUTOR = newFixedPool("common", SSThreadPriority.NORMAL);

    private static ExecutorService newFixedPool(String name, SSThreadPriority priority) {
        ExceptionReportingThreadPool pool = new ExceptionReportingThreadPool(
                poolSize, poolSize, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new SSThreadFactory(name, priority));
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }
}

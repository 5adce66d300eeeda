/*
 * Lazily creates one process-wide singleton together with a shared thread pool sized from the CPU
 * count. The static executor stays null until the first getInstance call builds both.
 */
package com.ss.android.application.app.lifecycle.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorHolder {
    public static final int cpuCount;
    public static final int corePoolSize;
    public static final int maxPoolSize;
    public static ThreadPoolExecutor executor;
    public static volatile ExecutorHolder instance;

    static {
        cpuCount = Runtime.getRuntime().availableProcessors();
        // Core size is the CPU count minus one, clamped to 2..4. For example, 8 CPUs give
        // min(7,4)=4, and 2 CPUs give max(2,1)=2.
        corePoolSize = Math.max(2, Math.min(ExecutorHolder.cpuCount - 1, 4));
        maxPoolSize = ExecutorHolder.cpuCount * 2 + 1;
    }

    public ExecutorHolder() {
    }

    public static ExecutorHolder getInstance() {
        // Double-checked locking on the volatile instance means only the first caller builds the
        // instance and the pool.
        if (ExecutorHolder.instance == null) {
            synchronized (ExecutorHolder.class) {
                if (ExecutorHolder.instance == null) {
                    ExecutorHolder.instance = new ExecutorHolder();
                    // The queue is unbounded, so once all core threads are busy new tasks wait in
                    // the queue. Idle threads above the core size end after 10 seconds.
                    ExecutorHolder.executor = new ThreadPoolExecutor(ExecutorHolder.corePoolSize, ExecutorHolder.maxPoolSize, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                }
            }
        }
        return ExecutorHolder.instance;
    }
}

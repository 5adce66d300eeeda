/*
 * Holds one shared executor whose single daemon thread, named npth-worker, runs each posted
 * Runnable.
 */
package com.bytedance.crash.runtime;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The crash reporter's worker thread: posted tasks run one after another. */
public final class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "npth-worker");
        // A daemon thread does not keep the process alive, so pending tasks may be dropped at
        // exit.
        thread.setDaemon(true);
        return thread;
    });

    public static TaskExecutor getInstance() {
        return instance;
    }

    public void post(Runnable task) {
        executor.execute(task);
    }
}

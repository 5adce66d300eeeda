// Stand-in for the APM SDK's background task queue: one worker thread, tasks run in order.
package com.bytedance.apm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ApmAsyncTasks {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "apm-async");
        t.setDaemon(true);
        return t;
    });

    private ApmAsyncTasks() {
    }

    public static void post(Runnable task) {
        executor.execute(task);
    }
}

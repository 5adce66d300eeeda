package com.ss.android.application.app.core;

/**
 * Runs one pending task of a LatchTaskQueue and counts its latch down afterwards, even if the task
 * throws.
 */
public final class LatchRunnable implements Runnable {
    public final LatchTaskQueue queue;
    public final Runnable task;

    public LatchRunnable(LatchTaskQueue queue, Runnable task) {
        this.queue = queue;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            queue.latch.countDown();
        }
    }
}

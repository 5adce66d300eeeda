/*
 * A Runnable that either wraps a task or is subclassed with its own run(). The urgent flag decides
 * which NetworkThreads queue submit() uses, and static helpers queue any runnable.
 */
package com.ss.android.network.threadpool;

/**
 * Runnable that runs an optional wrapped task and can submit itself to the shared thread pools
 */
public class TaskRunnable implements Runnable {

    /**
     * When null and run() is not overridden, running this does nothing.
     */
    public Runnable task;

    final public boolean urgent;

    public TaskRunnable() {
        this(false);
    }

    // 无用
    public TaskRunnable(String name) {
        this(false);
    }

    public TaskRunnable(Runnable task, String name, boolean urgent) {
        super();
        this.task = task;
        this.urgent = urgent;
    }

    public TaskRunnable(boolean urgent) {
        super();
        this.urgent = urgent;
    }

    @Override
    public void run() {
        // Reads the field once, so a task changed between the check and the call cannot cause a
        // null call.
        Runnable task = this.task;
        if (task != null) {
            task.run();
        }
    }

    final public void submit() {
        if (urgent) {
            NetworkThreads.submitUrgent(this);
        } else {
            NetworkThreads.submitNormal(this);
        }
    }

    public static void submitTask(Runnable task) {
        NetworkThreads.submitNormal(task);
    }

    public static void executeTask(Runnable task) {
        // Uses the immediate queue, unlike submitTask, which uses the normal one.
        NetworkThreads.submitImmediate(task);
    }

}

/*
 * A ThreadPoolExecutor that brings out failures hidden inside Future tasks, such as those queued
 * through submit(), where the exception would otherwise stay in the future. After each task,
 * afterExecute extracts the cause. When LogConfig.isLoggable() holds, it rethrows the cause as a
 * RuntimeException on the worker thread, and otherwise it passes the cause to ExceptionReporter.
 */
package com.ss.android.network.threadpool;

import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.kit.LogConfig;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Exception Reporting ThreadPoolExecutor
 */
public final class ExceptionReportingThreadPool extends ThreadPoolExecutor {

    public ExceptionReportingThreadPool(
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory) {

        // @formatter:off

        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);

        // @formatter:on
    }

    @Override
    public final void afterExecute(Runnable task, Throwable t) {
        super.afterExecute(task, t);

        // Only the failure of a finished 'Future' task is handled; 't' itself is not reported
        Throwable error = null;

        // A FutureTask catches its own exception, so t is null for it. The isDone check means
        // get() returns at once instead of blocking the worker.
        if (t == null && task instanceof Future<?>) {
            try {
                Future<?> future = (Future<?>) task;
                if (future.isDone() && !future.isCancelled()) {
                    future.get();
                }
            } catch (InterruptedException e) {
                // ignore
            } catch (ExecutionException e) {
                error = e.getCause();
            } catch (Throwable e) {
                // ignore
            }
        }

        if (error != null) {
            if (LogConfig.isLoggable()) {
                // It is thrown from afterExecute on the worker thread, and in this case the
                // reporter is not called.
                throw new RuntimeException(error);
            }

            try {
                ExceptionReporter.report(error);
            } catch (Throwable ignored) {
            }
        }
    }

}

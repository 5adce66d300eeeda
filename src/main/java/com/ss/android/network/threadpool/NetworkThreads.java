package com.ss.android.network.threadpool;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/** Entry points to the shared pools of SSThreadPoolProvider and to the main thread. */
public final class NetworkThreads {

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Shared background looper thread (started on first use of this class) for handlers doing I/O. */
    public static final HandlerThread networkThread = new HandlerThread("network_thread");

    static {
        networkThread.start();
    }

    /** A handler on the shared network thread. */
    public static final Handler workHandler = new Handler(networkThread.getLooper());

    /** The pool for general work. */
    public static final ExecutorService executor = SSThreadPoolProvider.COMMON_EXECUTOR;

    /** The image loader's pools: its background work, its fetch jobs and its network calls. */
    public static final ExecutorService backgroundPool = SSThreadPoolProvider.BACKGROUND_EXECUTOR;
    public static final ExecutorService imageFetchingPool = SSThreadPoolProvider.IMMEDIATE_EXECUTOR;
    public static final ExecutorService dispatcher = SSThreadPoolProvider.API_EXECUTOR;

    /** Rx scheduler on the background pool. */
    public static final Scheduler backgroundScheduler = Schedulers.from(SSThreadPoolProvider.BACKGROUND_EXECUTOR);

    /** Rx scheduler on the network pool. */
    public static final Scheduler SCHEDULER = Schedulers.from(SSThreadPoolProvider.API_EXECUTOR);

    public static Executor getCommonExecutor() {
        return SSThreadPoolProvider.COMMON_EXECUTOR;
    }

    public static void execute(Runnable task) {
        executor.execute(task);
    }

    public static Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public static Future<?> submitTask(Runnable task) {
        return submitNormal(task);
    }

    public static Future<?> submitNormal(Runnable task) {
        return SSThreadPoolProvider.COMMON_EXECUTOR.submit(task);
    }

    public static Future<?> submitUrgent(Runnable task) {
        return SSThreadPoolProvider.API_EXECUTOR.submit(task);
    }

    public static Future<?> submitImmediate(Runnable task) {
        return SSThreadPoolProvider.IMMEDIATE_EXECUTOR.submit(task);
    }

    /** Network / api work goes to the api pool. */
    public static Future<?> submitApi(Runnable task) {
        return SSThreadPoolProvider.API_EXECUTOR.submit(task);
    }

    public static Future<?> submitBackgroundTask(Runnable task) {
        return SSThreadPoolProvider.BACKGROUND_EXECUTOR.submit(task);
    }
}

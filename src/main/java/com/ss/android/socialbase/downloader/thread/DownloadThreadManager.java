/*
 * Keeps a registry of download runnables keyed by task id, plus a thread pool that runs them.
 * Readers such as getTaskIds first call pruneInactive, so entries whose running flag has cleared
 * drop out lazily, at the next read. The pool sits in a static field that each constructor call
 * replaces. removeFromExecutor prefers an executor set in DownloaderFactory over that pool.
 * Registry methods synchronize on the instance.
 */
package com.ss.android.socialbase.downloader.thread;

import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadThreadManager {

    public static volatile ThreadPoolExecutor fixedPool;
    public volatile SparseArray<DownloadRunnable> runnables = new SparseArray<>();
    public int maxThreads;

    /**
     * Builds a fresh array instead of deleting in place, so indices stay valid during the scan; an
     * entry is kept only while its running flag reads true.
     */
    public final synchronized void pruneInactive() {
        final SparseArray<DownloadRunnable> newRunnables = new SparseArray<>();
        for (int i = 0, count = runnables.size(); i < count; i++) {
            final int key = runnables.keyAt(i);
            final DownloadRunnable value = runnables.get(key);
            if (value.running.get()) {
                newRunnables.put(key, value);
            }
        }
        runnables = newRunnables;
    }

    public final synchronized List<Integer> getTaskIds() {
        pruneInactive();
        List<Integer> taskIds = new ArrayList<>();
        for (int i = 0; i < runnables.size(); i++) {
            final DownloadRunnable runnable = runnables.get(runnables.keyAt(i));
            if (runnable != null) {
                // Reports the task's download id, not the registry key it is stored under.
                taskIds.add(runnable.downloadTask.getDownloadId());
            }
        }
        return taskIds;
    }

    public DownloadThreadManager(int numOfThreads) {
        // Core and maximum size are equal, so at most numOfThreads tasks run while up to 128 more
        // wait in the queue; submissions beyond that are rejected.
        fixedPool = new ThreadPoolExecutor(
                numOfThreads,
                numOfThreads,
                60l,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(128),
                new NamedThreadFactory("DownloadThreadPool-cpu-fixed", true)
        );
        // Lets even core threads exit after 60 idle seconds, so an idle manager holds no threads.
        fixedPool.allowCoreThreadTimeOut(true);
    }

    public final void removeFromExecutor(DownloadRunnable runnable) {
        try {
            final ExecutorService customizedExecutor = DownloaderFactory.executor;
            if (customizedExecutor != null) {
                if (customizedExecutor instanceof ThreadPoolExecutor) {
                    ((ThreadPoolExecutor) customizedExecutor).remove(runnable);
                }
            } else {
                fixedPool.remove(runnable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final synchronized boolean isRunning(int taskId) {
        if (runnables != null && runnables.size() > 0) {
            final DownloadRunnable downloadRunnable = runnables.get(taskId);
            if (downloadRunnable != null && downloadRunnable.running.get()) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Runs download tasks on a DownloadThreadManager shared through the static threadPool, which each
 * constructor call replaces. enqueue wraps a task in a DownloadRunnable, records it in the
 * manager's runnables map under the manager's lock and submits it to DownloaderFactory.executor or
 * to the manager's fixedPool. pauseTask and cancelTask look the runnable up in that map, stop it
 * and its chunk runnables, and drop the entry. Inactive runnables are pruned on every pause or
 * cancel and periodically from enqueue.
 */
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.constants.RunStatus;
import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadEventReporter;
import com.ss.android.socialbase.downloader.thread.DownloadChunkRunnable;
import com.ss.android.socialbase.downloader.thread.DownloadRunnable;
import com.ss.android.socialbase.downloader.thread.DownloadThreadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public final class DefaultDownloadExecutor extends DownloadDbHandler {
    /**
     * Static, so the most recently constructed executor decides the shared manager; isRunning,
     * getRunningIds and enqueue use it without a null check and need a constructor to have run.
     */
    public static DownloadThreadManager threadPool;

    @Override
    public final boolean isRunning(int id) {
        return threadPool.isRunning(id);
    }

    @Override
    public final List<Integer> getRunningIds() {
        return threadPool.getTaskIds();
    }

    @Override
    public final void enqueue(int id, DownloadTask task) {
        if (task != null) {
            // runnableListener comes from DownloadDbHandler and receives the runnable's callbacks.
            DownloadRunnable runnable = new DownloadRunnable(task, this.runnableListener);
            DownloadThreadManager downloadThreadManager = threadPool;
            runnable.state.reset();
            synchronized (downloadThreadManager) {
                // The key is the runnable's own DownloadInfo id, not the id argument, and it
                // replaces any earlier runnable stored under that key.
                downloadThreadManager.runnables.put(runnable.downloadInfo.getId(), runnable);
            }
            try {
                ExecutorService executorService = DownloaderFactory.executor;
                if (executorService != null) {
                    executorService.execute(runnable);
                } else {
                    DownloadThreadManager.fixedPool.execute(runnable);
                }
            } catch (Exception ex) {
                DownloadTask downloadTask = runnable.downloadTask;
                if (downloadTask != null) {
                    DownloadEventReporter.reportError(downloadTask.errorCallback, downloadTask.downloadInfo, new BaseException(1003, ex), downloadTask.downloadInfo != null ? downloadTask.downloadInfo.getStatus() : 0);
                }
                ex.printStackTrace();
            } catch (OutOfMemoryError ex2) {
                DownloadTask downloadTask2 = runnable.downloadTask;
                if (downloadTask2 != null) {
                    DownloadEventReporter.reportError(downloadTask2.errorCallback, downloadTask2.downloadInfo, new BaseException(1003, "execute OOM"), downloadTask2.downloadInfo != null ? downloadTask2.downloadInfo.getStatus() : 0);
                }
                ex2.printStackTrace();
            }
            // prune finished runnables every 500 enqueues
            if (downloadThreadManager.maxThreads >= 500) {
                downloadThreadManager.pruneInactive();
                downloadThreadManager.maxThreads = 0;
            } else {
                downloadThreadManager.maxThreads++;
            }
        }
    }

    @Override
    public final void pauseTask(int id) {
        if (threadPool != null) {
            DownloadThreadManager downloadThreadManager = threadPool;
            // Pruning happens before the lock is taken, so the lookup runs on an already trimmed
            // map.
            downloadThreadManager.pruneInactive();
            synchronized (downloadThreadManager) {
                DownloadRunnable downloadRunnable = downloadThreadManager.runnables.get(id);
                if (downloadRunnable != null) {
                    // The status is set before the controller and chunks are paused.
                    downloadRunnable.runStatus = RunStatus.RUN_STATUS_PAUSE;
                    if (downloadRunnable.downloadController != null) {
                        downloadRunnable.downloadController.pause();
                    }
                    try {
                        // Loops over a copy of chunkRunnables so the list can change during the
                        // loop; any error while pausing chunks is ignored so the runnable is still
                        // removed.
                        ArrayList array = (ArrayList) downloadRunnable.chunkRunnables.clone();
                        int n = array.size();
                        for (int i = 0; i < n; i++) {
                            DownloadChunkRunnable downloadChunkCallable = (DownloadChunkRunnable) array.get(i);
                            if (downloadChunkCallable != null) {
                                downloadChunkCallable.pause();
                            }
                        }
                    } catch (Throwable t) {
                    }
                    downloadThreadManager.removeFromExecutor(downloadRunnable);
                }
                // The map entry is removed even when no runnable was found for the id.
                downloadThreadManager.runnables.remove(id);
            }
        }
    }

    @Override
    public final void cancelTask(int id) {
        if (threadPool != null) {
            DownloadThreadManager downloadThreadManager = threadPool;
            downloadThreadManager.pruneInactive();
            synchronized (downloadThreadManager) {
                DownloadRunnable downloadRunnable = downloadThreadManager.runnables.get(id);
                if (downloadRunnable != null) {
                    // Same steps as pauseTask, except that the status, the controller call and the
                    // chunk calls cancel instead of pause.
                    downloadRunnable.runStatus = RunStatus.RUN_STATUS_CANCELED;
                    if (downloadRunnable.downloadController != null) {
                        downloadRunnable.downloadController.cancel();
                    }
                    try {
                        ArrayList array = (ArrayList) downloadRunnable.chunkRunnables.clone();
                        int n = array.size();
                        for (int i = 0; i < n; i++) {
                            DownloadChunkRunnable downloadChunkCallable = (DownloadChunkRunnable) array.get(i);
                            if (downloadChunkCallable != null) {
                                downloadChunkCallable.cancel();
                            }
                        }
                    } catch (Throwable t) {
                    }
                    downloadThreadManager.removeFromExecutor(downloadRunnable);
                }
                downloadThreadManager.runnables.remove(id);
            }
        }
    }

    public DefaultDownloadExecutor() {
        // Out-of-range sizes fall back to the maximum and are written back to DownloaderFactory;
        // for example a size of 0, or 12 with a maximum of 8, becomes 8.
        if (DownloaderFactory.downloadPoolSize <= 0 || DownloaderFactory.downloadPoolSize > DownloaderFactory.maxDownloadPoolSize) {
            DownloaderFactory.downloadPoolSize = DownloaderFactory.maxDownloadPoolSize;
        }
        int maxTaskSize = DownloaderFactory.downloadPoolSize;
        threadPool = new DownloadThreadManager(maxTaskSize);
    }
}

// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.downloader;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseBooleanArray;

import com.ss.android.socialbase.downloader.impls.DefaultDownloadEngine;
import com.ss.android.socialbase.downloader.impls.DownloadDbHandler;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

/**
 * Finds the engine for a task or id (one engine: every download runs in this process) and keeps
 * the per-id runtime flags.
 */
public final class DownloadRuntime {
    private static volatile DownloadRuntime instance;

    public final Handler handler = new Handler(Looper.getMainLooper());
    private volatile DownloadEngine engine;
    private final SparseBooleanArray runtimeFlags = new SparseBooleanArray();

    public static DownloadRuntime getInstance() {
        if (instance == null) {
            synchronized (DownloadRuntime.class) {
                if (instance == null) {
                    instance = new DownloadRuntime();
                }
            }
        }
        return instance;
    }

    /** Null until the downloader's parts are set up (Downloader.getInstance). */
    public DownloadEngine getEngine(DownloadTask task) {
        return getEngine(task == null ? 0 : task.getDownloadId());
    }

    public DownloadEngine getEngine(int downloadId) {
        if (engine == null && DownloaderFactory.getDbHandler() != null) {
            synchronized (this) {
                if (engine == null) {
                    engine = new DefaultDownloadEngine();
                }
            }
        }
        return engine;
    }

    public DownloadInfo getDownloadInfo(int downloadId) {
        DownloadEngine engine = getEngine(downloadId);
        return engine == null ? null : engine.getInfo(downloadId);
    }

    public void pause(int downloadId) {
        DownloadDbHandler handler = DownloaderFactory.getDbHandler();
        if (handler != null) {
            handler.pause(downloadId);
        }
    }

    public void cancel(int downloadId) {
        DownloadDbHandler handler = DownloaderFactory.getDbHandler();
        if (handler != null) {
            handler.cancel(downloadId);
        }
    }

    /** The retries the download is allowed, 0 when it is unknown. */
    public int getRetryCount(int downloadId) {
        DownloadInfo info = getDownloadInfo(downloadId);
        return info == null ? 0 : info.retryCount;
    }

    public void setDownloadFlag(int downloadId, boolean flag) {
        setRuntimeFlag(downloadId, flag);
    }

    public synchronized void setRuntimeFlag(int downloadId, boolean flag) {
        runtimeFlags.put(downloadId, flag);
    }

    /** 1 when the id's flag is set, else 0. */
    public synchronized int getRuntimeState(int downloadId) {
        return runtimeFlags.get(downloadId) ? 1 : 0;
    }
}

/*
 * Process-wide entry point to the downloader. getInstance initializes DownloaderFactory with a
 * Context and builds the single instance under double-checked locking. The constructor fills every
 * unset factory component with its default, clamps the pool size, registers a connectivity
 * receiver and may start the download service. The instance methods are thin delegates to
 * DownloadRuntime, which resolves the engine or info for a download id. Everything shares the
 * static state in DownloaderFactory, so the order matters: DownloaderFactory.init must run before
 * the constructor reads appContext and the initialized flag.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ss.android.socialbase.downloader.impls.DefaultChunkCountCalculator;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadCache;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadExecutor;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadLauncher;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadMonitor;
import com.ss.android.socialbase.downloader.impls.DefaultRetryDelayCalculator;
import com.ss.android.socialbase.downloader.impls.DownloadIdGenerator;
import com.ss.android.socialbase.downloader.impls.DownloadServiceManager;
import com.ss.android.socialbase.downloader.impls.DownloadServiceStarter;
import com.ss.android.socialbase.downloader.listener.DownloadListener3;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.e.ChunkUtils;

public class Downloader {

    /**
     * volatile so the double-checked read in getInstance sees a fully constructed instance.
     */
    public static volatile Downloader instance;

    /**
     * Each component slot is filled only when null, so anything set on DownloaderFactory
     * beforehand is kept.
     */
    public Downloader() {
        // Fill in default components that were not configured
        if (DownloaderFactory.downloadCache == null) {
            DownloaderFactory.downloadCache = new DefaultDownloadCache();
        }
        if (DownloaderFactory.serviceStarter == null) {
            DownloaderFactory.serviceStarter = new DownloadServiceStarter();
        }
        if (DownloaderFactory.chunkCountCalculator == null) {
            DownloaderFactory.chunkCountCalculator = new DefaultChunkCountCalculator();
        }
        if (DownloaderFactory.idGenerator == null) {
            DownloaderFactory.idGenerator = new DownloadIdGenerator();
        }
        if (DownloaderFactory.downloadExecutor == null) {
            DownloaderFactory.downloadExecutor = new DefaultDownloadExecutor();
        }
        if (DownloaderFactory.downloadLauncher == null) {
            DownloaderFactory.downloadLauncher = new DefaultDownloadLauncher();
        }
        if (DownloaderFactory.downloadMonitor == null) {
            DownloaderFactory.downloadMonitor = new DefaultDownloadMonitor();
        }
        if (DownloaderFactory.retryDelayCalculator == null) {
            DownloaderFactory.retryDelayCalculator = new DefaultRetryDelayCalculator();
        }
        // Example: a pool size of 0, or of maxPoolSize + 1, becomes maxPoolSize.
        if (DownloaderFactory.poolSize <= 0
                || DownloaderFactory.poolSize > DownloaderFactory.maxPoolSize) {
            DownloaderFactory.poolSize = DownloaderFactory.maxPoolSize;
        }
        if (DownloaderFactory.downloadReceiver == null) {
            // The receiver is created under the factory class lock, so concurrent constructors
            // share one instance.
            synchronized (DownloaderFactory.class) {
                if (DownloaderFactory.downloadReceiver == null) {
                    DownloaderFactory.downloadReceiver = new DownloadReceiver();
                }
            }
        }
        // A failed registration is swallowed and leaves receiverRegistered false, so a later
        // construction tries again.
        if (!DownloaderFactory.receiverRegistered) {
            try {
                IntentFilter connFilter = new IntentFilter();
                connFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                // Listens for CONNECTIVITY_ACTION on the application context set by
                // DownloaderFactory.init.
                DownloaderFactory.appContext.registerReceiver(DownloaderFactory.downloadReceiver, connFilter);
                DownloaderFactory.receiverRegistered = true;
            } catch (Throwable t) {
                // ignore
            }
        }
        // The service starts only if the factory is initialized and this is not the download
        // process.
        if (DownloaderFactory.initialized
                && !ChunkUtils.isDownloadProcess()) {
            DownloadServiceManager.getInstance(true).startService();
        }
    }

    /**
     * The context is used only by the call that creates the instance; later calls ignore it.
     */
    public static Downloader getInstance(Context context) {
        if (instance == null) {
            synchronized (Downloader.class) {
                if (instance == null) {
                    DownloaderFactory.init(context);
                    instance = new Downloader();
                }
            }
        }
        return instance;
    }

    /**
     * Makes sure the downloader is set up, then returns a new, unconfigured task.
     */
    public static DownloadTask createRequest(Context context) {
        getInstance(context);
        return new DownloadTask();
    }

    /**
     * Reports false when DownloadRuntime has no engine for the id.
     */
    public final boolean isTaskRunning(int downloadId) {
        DownloadEngine engine = DownloadRuntime.getInstance().getEngine(downloadId);
        if (engine == null) {
            return false;
        }
        return engine.isDownloading(downloadId);
    }

    /**
     * Does nothing when no engine exists for the id.
     */
    public final void setListener(int downloadId, DownloadListener3 listener) {
        DownloadEngine engine = DownloadRuntime.getInstance().getEngine(downloadId);
        if (engine != null) {
            engine.setListener(downloadId, listener);
        }
    }

    public final DownloadInfo getDownloadInfo(int downloadId) {
        return DownloadRuntime.getInstance().getDownloadInfo(downloadId);
    }

    public final void pauseById(int downloadId) {
        DownloadRuntime.getInstance().pause(downloadId);
    }

    public final void cancel(int downloadId) {
        DownloadRuntime.getInstance().cancel(downloadId);
    }

    public final int queryStatus(String destDir, String destFileName) {
        // Called only to make sure the runtime singleton exists; the status comes from
        // DownloaderFactory.queryStatus.
        DownloadRuntime.getInstance();
        return DownloaderFactory.queryStatus(destDir, destFileName);
    }
}

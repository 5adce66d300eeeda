// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.downloader;

import android.app.Service;
import android.content.Context;

import com.ss.android.socialbase.downloader.constants.DownloadCacheSyncStatus;
import com.ss.android.socialbase.downloader.impls.DefaultChunkCountCalculator;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadLauncher;
import com.ss.android.socialbase.downloader.impls.DefaultDownloadMonitor;
import com.ss.android.socialbase.downloader.impls.DefaultRetryDelayCalculator;
import com.ss.android.socialbase.downloader.impls.DownloadDbHandler;
import com.ss.android.socialbase.downloader.impls.OkHttpConnectionFactory;
import com.ss.android.socialbase.downloader.listener.DownloadListener2;
import com.ss.android.socialbase.downloader.network.HttpService;
import com.ss.android.socialbase.downloader.thread.NamedThreadFactory;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The downloader's process-wide parts. Downloader fills the ones left unset; everything runs in
 * this process, so the "independent process" and "secondary" service handlers are the same one.
 */
public final class DownloaderFactory {
    public static volatile Context appContext;
    public static volatile boolean initialized;
    public static volatile boolean idle = true;
    public static DownloadDao downloadCache;
    public static DownloadServiceApi serviceStarter;
    public static DefaultChunkCountCalculator chunkCountCalculator;
    public static IdGenerator idGenerator;
    /** The task handler that runs downloads (Downloader makes it a DefaultDownloadExecutor). */
    public static DownloadDbHandler downloadExecutor;
    public static DefaultDownloadLauncher downloadLauncher;
    public static DefaultDownloadMonitor downloadMonitor;
    public static DefaultRetryDelayCalculator retryDelayCalculator;
    /** A custom executor for download runnables; null means the thread manager's own pool. */
    public static ExecutorService executor;
    public static MimeTypeProvider mimeTypeProvider;
    public static DownloadReceiver downloadReceiver;
    public static volatile boolean receiverRegistered;
    public static int poolSize;
    public static final int maxPoolSize = 4;
    public static int downloadPoolSize;
    public static final int maxDownloadPoolSize = 4;
    public static final List<DownloadListener2> globalListeners = new CopyOnWriteArrayList<>();
    public static volatile DownloadCacheSyncStatus cacheSyncStatus;
    private static volatile ExecutorService dbExecutor;
    private static volatile ExecutorService backgroundExecutor;
    private static volatile OkHttpClient httpClient;
    private static volatile HttpService httpService;

    private DownloaderFactory() {
    }

    public static synchronized void init(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
            initialized = true;
        }
    }

    public static void initContext(Service service) {
        init(service);
    }

    /** Database reads and writes, one at a time in order. */
    public static ExecutorService getExecutor() {
        if (dbExecutor == null) {
            synchronized (DownloaderFactory.class) {
                if (dbExecutor == null) {
                    dbExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("Downloader-db", true));
                }
            }
        }
        return dbExecutor;
    }

    public static ExecutorService getDbExecutor() {
        return getExecutor();
    }

    public static ExecutorService getBackgroundExecutor() {
        if (backgroundExecutor == null) {
            synchronized (DownloaderFactory.class) {
                if (backgroundExecutor == null) {
                    backgroundExecutor = Executors.newCachedThreadPool(new NamedThreadFactory("Downloader-background", true));
                }
            }
        }
        return backgroundExecutor;
    }

    public static DownloadDao getDownloadDao() {
        return downloadCache;
    }

    public static DownloadDbHandler getDbHandler() {
        return downloadExecutor;
    }

    public static DownloadServiceApi getServiceApi() {
        return serviceStarter;
    }

    public static DownloadServiceApi getSecondaryServiceApi() {
        return serviceStarter;
    }

    public static DownloadServiceApi getDownloadServiceHandler() {
        return serviceStarter;
    }

    public static DownloadServiceApi getIndependentServiceHandler() {
        return serviceStarter;
    }

    public static IdResolver getIdResolver() {
        final IdGenerator generator = idGenerator;
        return generator == null ? null : new IdResolver() {
            @Override
            public int resolveId(String url, String savePath) {
                return generator.computeId(url, savePath);
            }
        };
    }

    public static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            synchronized (DownloaderFactory.class) {
                if (httpClient == null) {
                    httpClient = new OkHttpClient.Builder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return httpClient;
    }

    public static HttpService getHttpService() {
        if (httpService == null) {
            httpService = new OkHttpConnectionFactory();
        }
        return httpService;
    }

    /** The id of the download of url into savePath, 0 when either is empty. */
    public static int generateDownloadId(String url, String savePath) {
        IdGenerator generator = idGenerator;
        return generator == null ? 0 : generator.computeId(url, savePath);
    }

    public static int queryStatus(String url, String savePath) {
        return generateDownloadId(url, savePath);
    }

    public static void notifyCacheSyncStatus(DownloadCacheSyncStatus status) {
        cacheSyncStatus = status;
    }
}

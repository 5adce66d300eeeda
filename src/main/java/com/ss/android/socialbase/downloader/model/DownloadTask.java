/*
 * Collects download settings and then starts the download in download(). The chained setters write
 * request values into a DownloadInfo.Builder, and listeners and policies into public fields.
 * download() builds a DownloadInfo from that builder and asks DownloadRuntime for an engine. It
 * then reports error 1003 if no engine is found, or enqueues the task now or after 500 ms. Builder
 * values must be set before download(), because the builder is read only there.
 */
package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.listener.ChunkHandler;
import com.ss.android.socialbase.downloader.listener.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.listener.DownloadListener3;
import com.ss.android.socialbase.downloader.listener.DownloadStatusListener;
import com.ss.android.socialbase.downloader.listener.ErrorCallback;
import com.ss.android.socialbase.downloader.listener.Flag;
import com.ss.android.socialbase.downloader.listener.JsonSource;
import com.ss.android.socialbase.downloader.filter.TaskFilter;
import com.ss.android.socialbase.downloader.monitor.DownloadEventReporter;
import com.ss.android.socialbase.downloader.downloader.ByteCounter;
import com.ss.android.socialbase.downloader.downloader.DownloadEngine;
import com.ss.android.socialbase.downloader.downloader.DownloadRuntime;
import com.ss.android.socialbase.downloader.downloader.SpeedProvider;
import com.ss.android.socialbase.downloader.exception.BaseException;

public final class DownloadTask {
    public ByteCounter downloadHandler;
    public DownloadListener3 listener;
    public DownloadListener3 notifyListener;
    public DownloadListener3 retryListener;
    public ErrorCallback connectionFactory;
    public ChunkHandler storage;
    public Flag speedCalculator;
    public JsonSource errorCallback;
    public TaskFilter retryPolicy;
    public DownloadStatusListener executor;
    public SpeedProvider taskQueue;
    /**
     * When true, download() posts the enqueue to the runtime handler instead of enqueuing
     * directly.
     */
    public boolean delayed;
    public DownloadInfoProvider requestConfig;
    /**
     * Written by the setters and read once per download() call to build a fresh DownloadInfo.
     */
    public DownloadInfo.Builder mBuilder = new DownloadInfo.Builder();
    public DownloadInfo downloadInfo;

    public DownloadTask() {
    }

    /**
     * Gives -1 while no DownloadInfo exists, as after the no-argument constructor and before
     * download().
     */
    public final int getDownloadId() {
        if (this.downloadInfo == null) {
            return -1;
        }
        return this.downloadInfo.getId();
    }

    public final int download() {
        DownloadInfo.Builder builder = this.mBuilder;
        // Each call builds a new DownloadInfo, replacing any that was passed to the constructor.
        this.downloadInfo = new DownloadInfo(builder, null);
        DownloadRuntime dR = DownloadRuntime.getInstance();
        // The engine lookup receives this task and can yield null, which is handled as a failure
        // below.
        final DownloadEngine engine = dR.getEngine(this);
        if (engine == null) {
            DownloadInfo downInfo1 = this.downloadInfo;
            BaseException error = new BaseException(1003, "tryDownload but getDownloadHandler failed");
            int status = 0;
            DownloadInfo downInfo3 = this.downloadInfo;
            if (downInfo3 != null) {
                status = downInfo3.getStatus();
            }
            // On failure nothing is enqueued, but the method still goes on to return the id of the
            // info built above.
            DownloadEventReporter.reportError(this.errorCallback, downInfo1, error, status);
        } else if (this.delayed) {
            // Hand the task to the engine after a short delay on the runtime's handler
            dR.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The task is passed by reference, so changes made to its fields during the
                    // 500 ms delay are seen by the engine.
                    engine.enqueue(DownloadTask.this);
                }
            }, 500L);
        } else {
            engine.enqueue(this);
        }
        if (this.downloadInfo == null) {
            return 0;
        }
        return this.downloadInfo.getId();
    }

    public final DownloadTask setTaskFilter(TaskFilter taskFilter) {
        // The filter is stored in the retryPolicy field.
        this.retryPolicy = taskFilter;
        return this;
    }

    public final DownloadTask setMode(int mode) {
        this.mBuilder.mode = mode;
        return this;
    }

    public final DownloadTask setName(String str) {
        this.mBuilder.name = str;
        return this;
    }

    public final DownloadTask setSavePath(String str) {
        this.mBuilder.savePath = str;
        return this;
    }

    public final DownloadTask setListener(DownloadListener3 downloadListener3) {
        this.listener = downloadListener3;
        return this;
    }

    /**
     * With existing info, getDownloadId returns its id at once, while download() would rebuild the
     * info from the empty builder.
     */
    public DownloadTask(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public final DownloadTask setByteCounter(ByteCounter byteCounter) {
        this.downloadHandler = byteCounter;
        return this;
    }

    public final DownloadTask setUrl(String str) {
        this.mBuilder.url = str;
        return this;
    }

    public final DownloadTask setEnabled(boolean z) {
        this.mBuilder.enabled = z;
        return this;
    }

    public final DownloadTask setRetryCount(int retryCount) {
        this.mBuilder.retryCount = retryCount;
        return this;
    }

    public final DownloadTask setResumeSupported(boolean supported) {
        this.mBuilder.supportResume = supported;
        return this;
    }
}

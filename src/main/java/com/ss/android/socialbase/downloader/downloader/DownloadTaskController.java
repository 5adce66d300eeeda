/*
 * Runs the status lifecycle of one download task. It copies the task's info and listeners, turns
 * raw byte writes into throttled progress updates, and saves state changes through the DAO. Every
 * status passes through updateStatus, which refreshes the listener copies, records timing, reports
 * to the interceptor and event reporter, stores the status and calls the callback listener. It
 * then either posts a Handler message or tells the db handler. setFileInfo should run before bytes
 * arrive, because it sets the byte and time thresholds that onBytesWritten uses for throttling.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.constants.AsyncHandleStatus;
import com.ss.android.socialbase.downloader.constants.ByteInvalidRetryStatus;
import com.ss.android.socialbase.downloader.constants.DownloadStatusUtils;
import com.ss.android.socialbase.downloader.constants.RetryDelayStatus;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.impls.DownloadDbHandler;
import com.ss.android.socialbase.downloader.listener.DownloadListener3;
import com.ss.android.socialbase.downloader.listener.DownloadListenerExt;
import com.ss.android.socialbase.downloader.listener.ErrorCallback;
import com.ss.android.socialbase.downloader.listener.JsonSource;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;
import com.ss.android.socialbase.downloader.monitor.DownloadEventReporter;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadTaskController {

    public static final String TAG = "e";

    /**
     * When a listener is present and notification is requested, status changes become messages
     * with what = status, arg1 = download id and obj = error, instead of going to the db handler.
     */
    public final Handler handler;
    public final DownloadDao downloadCache;

    /**
     * The task itself; the fields below are copied from it by initFromModel.
     */
    public DownloadTask downloadModel;
    public DownloadInfo downloadInfo;
    /**
     * The callback copies are refreshed from the task on every updateStatus call, so a listener
     * swapped on the task takes effect at the next status change.
     */
    public DownloadListener3 listener;
    public DownloadListener3 fallbackListener;
    public DownloadListener3 callback;
    public ErrorCallback statusInterceptor;
    public JsonSource eventConfig;

    /**
     * Bytes written since the last persisted progress; reset when a write persists and in
     * handleRetry.
     */
    public final AtomicLong pendingBytes = new AtomicLong();
    /**
     * Zero until setFileInfo runs, and pendingBytes >= 0 always holds, so until then every write
     * after the first passes the throttle.
     */
    public long progressStepBytes;
    /**
     * Set to at least 1000 by setFileInfo.
     */
    public int progressIntervalMs;
    /**
     * Set by setFileInfo and cleared by the next notifyProgress, which moves the stored status to
     * 4 once.
     */
    public boolean progressReady;
    /**
     * The first write skips the throttle check and always counts as persisted.
     */
    public boolean progressStarted = false;
    /**
     * Uptime in ms of the last throttled persist; it stays 0 after the very first write, so the
     * next write also passes the time check.
     */
    public volatile long lastNotifyTime;

    public DownloadTaskController(DownloadTask task, Handler handler) {
        this.downloadModel = task;
        // Runs before handler and downloadCache are assigned; it touches only the fields copied
        // from the task.
        initFromModel();
        this.handler = handler;
        this.downloadCache = DownloaderFactory.getDownloadDao();
    }

    /**
     * A null task leaves every copied field unchanged.
     */
    private void initFromModel() {
        if (downloadModel != null) {
            this.downloadInfo = downloadModel.downloadInfo;
            this.listener = downloadModel.listener;
            this.fallbackListener = downloadModel.retryListener;
            this.callback = downloadModel.notifyListener;
            this.statusInterceptor = downloadModel.connectionFactory;
            this.eventConfig = downloadModel.errorCallback;
        }
    }

    /**
     * Returns true when this write was treated as persisted. Example after setFileInfo with a
     * 100,000-byte step and a 1000 ms interval: writes of 60,000 then 50,000 bytes within a second
     * give false, then true. On the true result the 110,000 pending bytes are reset to 0.
     */
    public final synchronized boolean onBytesWritten(long bytesDelta) {
        pendingBytes.addAndGet(bytesDelta);
        // The info's byte count grows before notifyProgress, so its completion check sees this
        // write.
        downloadInfo.increaseCurBytes(bytesDelta);
        long now = SystemClock.uptimeMillis();
        boolean shouldPersist = true;
        if (!progressStarted) {
            progressStarted = true;
        } else {
            // Throttle: only persist after enough bytes or enough time since the last notification
            long dt = now - lastNotifyTime;
            shouldPersist = pendingBytes.get() >= progressStepBytes
                || dt >= progressIntervalMs;
            if (shouldPersist) {
                lastNotifyTime = now;
                pendingBytes.set(0);
            }
        }
        // Completion makes this return false even when the throttle passed.
        return notifyProgress(now, shouldPersist);
    }

    /**
     * Called once the response metadata is known. It saves size, ETag and name, reports status 3,
     * then derives the progress thresholds.
     */
    public final void setFileInfo(long totalBytes, String eTag, String name) {
        downloadInfo.totalBytes = totalBytes;
        downloadInfo.eTag = eTag;
        // A name is adopted only when one is given and the info has none yet.
        if (!TextUtils.isEmpty(name) && TextUtils.isEmpty(downloadInfo.name)) {
            downloadInfo.name = name;
        }
        // A DAO failure is only printed; status 3 and the threshold setup still go ahead.
        try {
            downloadCache.updateFileInfo(downloadInfo.getId(), downloadInfo.totalBytes, downloadInfo.eTag, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateStatus(3, null, true);

        // Example: maxProgressCount 0 becomes 100, so totalBytes 10,100,000 / 101 gives a
        // 100,000-byte step.
        int progCount = downloadInfo.maxProgressCount;
        if (progCount <= 0) {
            progCount = 100;
        }
        long interval = totalBytes / (progCount + 1);
        if (interval <= 0) {
            // An unknown or tiny size (for example totalBytes 0 or 50 with 101 steps) falls back
            // to 1,048,576 bytes.
            interval = 1 << 20;
        }
        progressStepBytes = interval;

        int timeInterval = downloadInfo.minProgressTimeMsInterval;
        // A configured 200 ms interval is raised to 1000 ms.
        if (timeInterval < 1000) {
            timeInterval = 1000;
        }
        progressIntervalMs = timeInterval;
        progressReady = true;
    }

    /**
     * Sets status 8 directly and tells only the db handler, bypassing updateStatus, so no
     * listener, interceptor or reporter sees it.
     */
    public final void markWaiting() {
        downloadInfo.setStatus(8);
        downloadInfo.asyncHandleStatus = AsyncHandleStatus.ASYNC_HANDLE_WAITING;
        DownloadDbHandler dbLoader = DownloaderFactory.getDbHandler();
        if (dbLoader != null) {
            dbLoader.onStatusChanged(downloadInfo.getId(), 8);
        }
    }

    /**
     * Status 1 is set at once so a repeat call returns early. The DAO load and updateStatus(1) run
     * on the executor, and only the local status changes when no executor is configured.
     */
    public final void start() {
        if (downloadInfo.isDownloadStarted()) {
            return;
        }
        downloadInfo.setStatus(1);
        Executor executor = DownloaderFactory.getExecutor();
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    downloadCache.loadInfo(downloadInfo.getId());
                    updateStatus(1, null, true);
                }
            });
        }
    }

    public final void cancel() {
        downloadInfo.setStatus(-2);
        try {
            // The DAO is passed the id and the current byte count; SQLite errors are printed and
            // the cancel status is still reported.
            downloadCache.getInfoByIdAndTimestamp(downloadInfo.getId(),
                                                downloadInfo.getCurBytes());
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        updateStatus(-2, null, true);
    }

    /**
     * If the cause is a full SQLite database, the record is removed. Otherwise the current bytes
     * are handed to the DAO, with removal as the fallback on SQLiteException. Exceptions other
     * than SQLiteException propagate and skip the -1 status.
     */
    public final void onFailed(BaseException error) {
        downloadInfo.isFirstDownload = false;
        if (error != null && error.getCause() != null && error.getCause() instanceof SQLiteFullException) {
            try {
                downloadCache.removeById(downloadInfo.getId());
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        } else {
            try {
                downloadCache.getLatestInfo(downloadInfo.getId(), downloadInfo.getCurBytes());
            } catch (SQLiteException e) {
                // Saving failed, drop the record instead
                try {
                    downloadCache.removeById(downloadInfo.getId());
                } catch (SQLiteException e2) {
                    e2.printStackTrace();
                }
            }
        }
        updateStatus(-1, error, true);
    }

    public final void pause() {
        updateStatus(-4, null, true);
    }

    /**
     * Maps a raw status to one callback method; codes with no case (3, 5, 7, 8) call nothing. -7
     * reaches only DownloadListenerExt callbacks. It gets the status before remapping, so 6 calls
     * onFirstStart even though 2 is stored.
     */
    private void dispatchStatus(int status, BaseException error) {
        DownloadListener3 target = callback;
        if (target == null) {
            return;
        }
        switch (status) {
            case -7:
                if (target instanceof DownloadListenerExt) {
                    ((DownloadListenerExt) target).onExtraStatus(downloadInfo);
                }
                break;
            case -6:
                target.onFirstSuccess(downloadInfo);
                break;
            case -4:
                target.onPause(downloadInfo);
                break;
            case -3:
                target.onSuccess(downloadInfo);
                break;
            case -2:
                target.onCanceled(downloadInfo);
                break;
            case -1:
                target.onFailed(downloadInfo, error);
                break;
            case 1:
                target.onPrepare(downloadInfo);
                break;
            case 2:
                target.onStart(downloadInfo);
                break;
            case 4:
                target.onProgress(downloadInfo);
                break;
            case 6:
                target.onFirstStart(downloadInfo);
                break;
        }
    }

    /**
     * Clears pending bytes so the retried transfer starts a fresh throttle window, then reports 7
     * with a retry delay or 5 without.
     */
    public final void handleRetry(BaseException error, boolean useRetryDelay) {
        downloadInfo.isFirstDownload = false;
        pendingBytes.set(0);
        downloadCache.findInfo(downloadInfo.getId());
        updateStatus(useRetryDelay ? 7 : 5,
                     error, true);
    }

    /**
     * Returns checkInterval unchanged unless the download is complete. In that case the DAO gets
     * the final byte count and no progress status is sent.
     */
    private boolean notifyProgress(long now, boolean checkInterval) {
        if (downloadInfo.getCurBytes() == downloadInfo.totalBytes) {
            try {
                downloadCache.getInfoByIdAndLength(downloadInfo.getId(),
                                                    downloadInfo.getCurBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        if (progressReady) {
            progressReady = false;
            downloadInfo.setStatus(4);
        }

        // updateStatus(4) runs on every write, so the callback's onProgress fires each time. The
        // throttle and needPostProgress only decide whether the handler or db handler is told.
        updateStatus(4, null,
                       downloadInfo.needPostProgress && checkInterval);
        return checkInterval;
    }

    public final void updateStatus(final int status, final BaseException error,
                              boolean shouldNotify) {
        // Late progress after success is dropped so it cannot overwrite -3.
        if (downloadInfo.getStatus() == -3
                && status == 4) {
            return;
        }

        // Re-reads listeners from the task before any of them is used.
        initFromModel();

        if (DownloadStatusUtils.isRecordStatus(status)) {
            downloadInfo.recordStatusTime();
        }

        // Interceptor errors are swallowed so reporting and status storage still happen.
        if (statusInterceptor != null && DownloadStatusUtils.isReportStatus(status)) {
            try {
                statusInterceptor.onError(downloadInfo, error, status);
            } catch (Throwable e) {
                // ignore
            }
        }

        if (DownloadStatusUtils.isReportStatus(status)) {
            DownloadEventReporter.report(eventConfig, downloadInfo, error, status);
        }

        // Status 6 is stored as 2 and -6 as -3
        if (status == 6) {
            downloadInfo.setStatus(2);
        } else if (status == -6) {
            downloadInfo.setStatus(-3);
        } else {
            downloadInfo.setStatus(status);
        }

        // Checked after remapping, so -6 (stored as -3) also moves the retry, async and
        // byte-invalid markers from "downloading" to "downloaded".
        if (downloadInfo.getStatus() == -3
                || downloadInfo.getStatus() == -1) {

            if (downloadInfo.retryDelayStatus == RetryDelayStatus.DELAY_RETRY_DOWNLOADING) {
                downloadInfo.retryDelayStatus = RetryDelayStatus.DELAY_RETRY_DOWNLOADED;
            }

            if (downloadInfo.asyncHandleStatus
                    == AsyncHandleStatus.ASYNC_HANDLE_DOWNLOADING) {
                downloadInfo.asyncHandleStatus = AsyncHandleStatus.ASYNC_HANDLE_DOWNLOADED;
            }

            if (downloadInfo.byteInvalidRetryStatus
                    == ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_DOWNLOADING) {
                downloadInfo.byteInvalidRetryStatus =
                        ByteInvalidRetryStatus.BYTE_INVALID_RETRY_STATUS_DOWNLOADED;
            }
        }

        dispatchStatus(status, error);

        // A pause ends after the callback; neither the handler nor the db handler receives -4.
        if (status == -4) {
            return;
        }

        // The fallback listener counts only when the retry listener is enabled. The message path
        // returns early, so the db handler is skipped.
        if (shouldNotify && ((listener != null)
                || (fallbackListener != null && downloadInfo.isRetryListenerEnabled()))) {
            if (handler != null) {
                handler.obtainMessage(status, downloadInfo.getId(), 0, error)
                        .sendToTarget();
                return;
            }
        }
        // Reached when notification is off, no listener qualifies or there is no handler.
        DownloadDbHandler dbLoader = DownloaderFactory.getDbHandler();
        if (dbLoader != null) {
            dbLoader.onStatusChanged(downloadInfo.getId(), status);
        }
    }
}

/*
 * Declares the per-download control surface that DownloadRuntime hands back for a download id. It
 * covers queue operations (enqueue, start, pause, resume, retry, stop), status queries, listener
 * and notification wiring, and pass-through writes of DownloadInfo and DownloadChunk records.
 * Downloader looks up an engine by id and forwards to it, treating a missing engine as "not
 * running" or as a no-op. Most methods take the download id, so one engine can serve many
 * downloads.
 */
package com.ss.android.socialbase.downloader.downloader;

import android.app.Notification;

import com.ss.android.socialbase.downloader.listener.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.listener.DownloadListener2;
import com.ss.android.socialbase.downloader.listener.DownloadListener3;
import com.ss.android.socialbase.downloader.listener.DownloadStatusListener;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.util.List;

public interface DownloadEngine {

    int getFileStatus(String destDir, String destFileName);

    List<DownloadInfo> getInfosByUrlList(String url);

    void startAll();

    void pause(int id);

    void startWithFlags(int id, int flags);

    void updateChunkRange(int id, int index, int rangeStart, int rangeEnd);

    /**
     * The chunk's range start is int, but the progress value is long, so a downloaded count can
     * exceed the int range.
     */
    void updateChunkProgress(int id, int index, int rangeStart, long chunkOffset);

    void updateChunkOffset(int id, int index, long offset);

    void showNotification(int id, Notification notification);

    /**
     * Downloader.setListener forwards here only after DownloadRuntime returned a non-null engine
     * for the id.
     */
    void setListener(int id, DownloadListener3 listener);

    void setSubListener(int id, DownloadStatusListener subListener);

    void insertChunks(int id, List<DownloadChunk> chunks);

    /**
     * Takes an explicit downloading flag for the id, separate from the status values returned by
     * getStatus.
     */
    void setDownloadFlag(int id, boolean downloading);

    void registerCallback(DownloadListener2 callback);

    void insertChunk(DownloadChunk chunk);

    void enqueue(DownloadTask task);

    void removeAll(List<String> urls);

    /**
     * Two separate booleans: one says Wi-Fi is required, the other restricts downloading to Wi-Fi
     * only.
     */
    void setNetworkFlags(boolean isWifiRequired, boolean isDownloadOnlyWifi);

    boolean insertInfo(DownloadInfo info);

    DownloadInfo getInfoByUrlAndName(String url, String fileName);

    List<DownloadInfo> getInfosByMimeType(String mimeType);

    void resume(int id);

    void setRetryListener(int id, DownloadListener3 retryListener);

    void updateChunks(int id, List<DownloadChunk> chunks);

    void updateInfo(DownloadInfo info);

    void enqueueFirst(DownloadTask task);

    boolean hasPending();

    List<DownloadInfo> getInfosByHostList(String host);

    void stopAll();

    boolean isPaused(int id);

    boolean deleteInfo(DownloadInfo info);

    List<DownloadInfo> getInfosByDir(String dir);

    void clearTask(int id);

    boolean isIdle();

    void clearCache();

    void restart(int id);

    long getDownloadedBytes(int id);

    boolean isRunning();

    int getStatus(int id);

    /**
     * Downloader.isTaskRunning returns this value for the id, or false when no engine exists.
     */
    boolean isDownloading(int id);

    DownloadInfo getInfo(int id);

    List<DownloadChunk> getChunks(int id);

    void cancelNotification(int id);

    void markFailed(int id);

    void retry(int taskId);

    void start(int id);

    void stop(int id);

    boolean isCompleted(int id);

    int getRetryCount(int id);

    boolean isFileValid(int id);

    void deleteFile(int id);

    boolean hasListener(int id);

    DownloadStatusListener getSubListener(int id);

    /**
     * Returns the info provider that serves the given download id.
     */
    DownloadInfoProvider getServiceInterface(int id);
}

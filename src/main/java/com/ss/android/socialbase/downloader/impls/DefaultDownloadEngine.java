/*
 * Implements DownloadEngine mostly by forwarding each call to one of three collaborators taken
 * from DownloaderFactory when the engine is built: a DownloadDbHandler for task control and info
 * lookup, a DownloadDao for stored infos and chunks, and a DownloadServiceApi for running tasks
 * and foreground notifications. Calls that go through the db handler or the service API check for
 * null and fall back to null, false, 0 or doing nothing. Calls that go to the DAO are guarded only
 * in the query methods and getDownloadedBytes. A few methods instead touch process-wide state:
 * DownloadConfig.maxRetryCount, DownloaderFactory's global listener list and idle flag, and the
 * DownloadRuntime singleton.
 */
package com.ss.android.socialbase.downloader.impls;

import android.app.Notification;
import android.text.TextUtils;

import com.ss.android.socialbase.downloader.listener.DownloadInfoProvider;
import com.ss.android.socialbase.downloader.listener.DownloadListener2;
import com.ss.android.socialbase.downloader.listener.DownloadListener3;
import com.ss.android.socialbase.downloader.listener.DownloadStatusListener;
import com.ss.android.socialbase.downloader.config.DownloadConfig;
import com.ss.android.socialbase.downloader.monitor.DownloadEventReporter;
import com.ss.android.socialbase.downloader.downloader.DownloadDao;
import com.ss.android.socialbase.downloader.downloader.DownloadEngine;
import com.ss.android.socialbase.downloader.downloader.DownloadRuntime;
import com.ss.android.socialbase.downloader.downloader.DownloadServiceApi;
import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;
import com.ss.android.socialbase.downloader.e.ChunkUtils;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.model.DownloadTask;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public final class DefaultDownloadEngine implements DownloadEngine {
    /**
     * Handler from DownloaderFactory.getDbHandler(); every use in this class checks it for null
     * first, so a missing handler turns control calls into no-ops.
     */
    public final DownloadDbHandler cacheHandler;
    /**
     * DAO from the factory; the methods that call it without a null check require it to be
     * non-null.
     */
    public final DownloadDao taskScheduler;
    /**
     * Chosen once in the constructor; when null, enqueue reports an error and the other service
     * calls do nothing.
     */
    public final DownloadServiceApi serviceHandler;

    /**
     * Delegates with false, so the primary service API is used.
     */
    public DefaultDownloadEngine() {
        this(false);
    }

    /**
     * true selects DownloaderFactory's secondary service API and false the primary one; the fields
     * are final, so the choice holds for the engine's lifetime.
     */
    public DefaultDownloadEngine(boolean useService) {
        this.cacheHandler = DownloaderFactory.getDbHandler();
        this.taskScheduler = DownloaderFactory.getDownloadDao();
        if (!useService) {
            serviceHandler = DownloaderFactory.getServiceApi();
        } else {
            serviceHandler = DownloaderFactory.getSecondaryServiceApi();
        }
    }

    @Override
    public final void startAll() {
        if (cacheHandler != null)
            cacheHandler.startAll();
    }

    @Override
    public final void stopAll() {
        taskScheduler.clearAll();
    }

    @Override
    public final List<DownloadInfo> getInfosByHostList(String host) {
        DownloadDao downloadDao = this.taskScheduler;
        if (downloadDao != null)
            return downloadDao.getInfosByName(host);
        return null;
    }

    @Override
    public final List<DownloadInfo> getInfosByUrlList(String url) {
        DownloadDao downloadDao = this.taskScheduler;
        if (downloadDao != null)
            return downloadDao.getInfosByUrl(url);
        return null;
    }

    @Override
    public final List<DownloadInfo> getInfosByMimeType(String mimeType) {
        DownloadDao downloadDao = this.taskScheduler;
        if (downloadDao != null)
            return downloadDao.getInfosByHost(mimeType);
        return null;
    }

    @Override
    public final List<DownloadInfo> getInfosByDir(String path) {
        if (cacheHandler != null)
            return cacheHandler.getInfosByDir(path);
        return null;
    }

    @Override
    public final boolean isCompleted(int id) {
        if (cacheHandler != null)
            return cacheHandler.isCompleted(id);
        return false;
    }

    @Override
    public final boolean isDownloading(int id) {
        if (cacheHandler != null)
            return cacheHandler.isDownloading(id);
        return false;
    }

    /**
     * A download with one chunk or fewer reads its byte count straight from the info. A
     * multi-chunk download sums its stored chunks, but only when the stored chunk count matches
     * the info. For example, chunkCount 3 with only 2 stored chunks returns 0, not the sum of the
     * 2.
     */
    @Override
    public final long getDownloadedBytes(int id) {
        DownloadDao downloadDao = this.taskScheduler;
        if (downloadDao == null)
            return 0L;
        DownloadInfo downloadInfo = downloadDao.getFirstInfo(id);
        if (downloadInfo == null)
            return 0L;
        int chunkCount = downloadInfo.chunkCount;
        if (chunkCount <= 1)
            return downloadInfo.getCurBytes();
        // Chunks are loaded only for multi-chunk downloads, so single-chunk downloads avoid this
        // lookup.
        List<DownloadChunk> chunkList = downloadDao.getChunks(id);
        if (chunkList == null || chunkList.size() != chunkCount)
            return 0L;
        return ChunkUtils.sumDownloadedBytes(chunkList);
    }

    @Override
    public final boolean isFileValid(int id) {
        return taskScheduler.hasInfo(id);
    }

    @Override
    public final boolean isPaused(int id) {
        if (cacheHandler != null)
            return cacheHandler.isPaused(id);
        return false;
    }

    @Override
    public final void pause(int id) {
        if (cacheHandler != null)
            cacheHandler.pause(id);
    }

    @Override
    public final void resume(int id) {
        if (cacheHandler != null)
            cacheHandler.resume(id);
    }

    @Override
    public final void stop(int id) {
        if (cacheHandler != null)
            cacheHandler.stop(id);
    }

    @Override
    public final void restart(int id) {
        if (cacheHandler != null)
            cacheHandler.restart(id);
    }

    @Override
    public final void cancelNotification(int id) {
        if (cacheHandler != null)
            cacheHandler.cancelNotification(id);
    }

    /**
     * Writes a static setting, so the value applies to all downloads in the process, not to one
     * id.
     */
    @Override
    public final void markFailed(int failedResumeCount) {
        DownloadConfig.maxRetryCount = failedResumeCount;
    }

    @Override
    public final void start(int id) {
        if (cacheHandler != null)
            cacheHandler.start(id);
    }

    /**
     * Does nothing if the global listener list was never created. Otherwise flags is passed as the
     * progress value to each listener; null entries are skipped, and any id other than 1 is
     * ignored.
     */
    @Override
    public final void startWithFlags(int id, int flags) {
        if (DownloaderFactory.globalListeners == null) return;
        // only id 1 is forwarded to the global listeners
        if (id == 1) {
            Iterator<DownloadListener2> it = DownloaderFactory.globalListeners.iterator();
            while (it.hasNext()) {
                DownloadListener2 callback = it.next();
                if (callback != null)
                    callback.onProgress(flags);
            }
        }
    }

    @Override
    public final void retry(int id) {
        if (cacheHandler != null)
            cacheHandler.retry(id);
    }

    @Override
    public final void deleteFile(int id) {
        if (cacheHandler != null)
            cacheHandler.deleteFile(id);
    }

    @Override
    public final void clearTask(int id) {
        taskScheduler.deleteById(id);
    }

    /**
     * Hands the notification to the service API to run in the foreground under this id; this does
     * nothing when no service API is present.
     */
    @Override
    public final void showNotification(int id, Notification notification) {
        DownloadServiceApi downloadServiceHandler = this.serviceHandler;
        if (downloadServiceHandler != null)
            downloadServiceHandler.startForeground(id, notification);
    }

    /**
     * Adds to the process-wide list that startWithFlags walks; duplicates are not filtered, so a
     * callback registered twice is called twice.
     */
    @Override
    public final void registerCallback(DownloadListener2 callback) {
        if (callback != null)
            DownloaderFactory.globalListeners.add(callback);
    }

    @Override
    public final void removeAll(List<String> generatedIds) {
        if (cacheHandler != null)
            cacheHandler.removeAll(generatedIds);
    }

    /**
     * Returns true only when it deleted the task. Example: status -3 with savePath "dir" and name
     * "a.bin", where dir/a.bin exists, returns false. If the file is gone, deleteFile runs and the
     * method returns true. Any other status returns false without checking the file.
     */
    @Override
    public final boolean insertInfo(DownloadInfo downloadInfo) {
        boolean res = false;
        if (downloadInfo == null)
            return false;
        int status = downloadInfo.getStatus();
        String saveDir = downloadInfo.savePath;
        String fileName = downloadInfo.name;
        // status -3 whose file path is unset or no longer exists: the task is removed
        if (status == -3)
            if (TextUtils.isEmpty(saveDir) || TextUtils.isEmpty(fileName) ?
                    true : !new File(saveDir, fileName).exists()) {
                deleteFile(downloadInfo.getId());
                res = true;
            }
        return res;
    }

    @Override
    public final boolean deleteInfo(DownloadInfo downloadInfo) {
        return taskScheduler.insertInfo(downloadInfo);
    }

    @Override
    public final void updateInfo(DownloadInfo downloadInfo) {
        taskScheduler.updateInfo(downloadInfo);
    }

    @Override
    public final DownloadInfo getInfo(int id) {
        if (cacheHandler != null)
            return cacheHandler.getInfo(id);
        return null;
    }

    /**
     * The id is computed from url and name with the same generator the factory uses, so the lookup
     * only finds tasks whose id came from that same pair.
     */
    @Override
    public final DownloadInfo getInfoByUrlAndName(String url, String name) {
        return getInfo(DownloaderFactory.generateDownloadId(url, name));
    }

    @Override
    public final List<DownloadChunk> getChunks(int id) {
        return taskScheduler.getChunks(id);
    }

    @Override
    public final void insertChunk(DownloadChunk downloadChunk) {
        taskScheduler.insertChunk(downloadChunk);
    }

    @Override
    public final void insertChunks(int id, List<DownloadChunk> chunks) {
        taskScheduler.insertChunks(id, chunks);
    }

    @Override
    public final void updateChunks(int id, List<DownloadChunk> chunks) {
        taskScheduler.updateChunks(id, chunks);
    }

    @Override
    public final void updateChunkProgress(int id, int downloadId, int chunkIndex, long progress) {
        taskScheduler.updateChunkProgress(id, downloadId, chunkIndex, progress);
    }

    @Override
    public final void updateChunkRange(int id, int downloadId, int chunkIndex, int startOffset) {
        taskScheduler.updateChunkRange(id, downloadId, chunkIndex, startOffset);
    }

    @Override
    public final void updateChunkOffset(int id, int downloadId, long offset) {
        taskScheduler.updateChunkOffset(id, downloadId, offset);
    }

    @Override
    public final void setSubListener(int id, DownloadStatusListener listener) {
        if (cacheHandler != null)
            cacheHandler.setSubListener(id, listener);
    }

    @Override
    public final void setListener(int id, DownloadListener3 listener) {
        if (cacheHandler != null)
            cacheHandler.setListener(id, listener);
    }

    @Override
    public final void setRetryListener(int id, DownloadListener3 listener) {
        if (cacheHandler != null)
            cacheHandler.setRetryListener(id, listener);
    }

    @Override
    public final DownloadStatusListener getSubListener(int id) {
        if (cacheHandler != null)
            return cacheHandler.getSubListener(id);
        return null;
    }

    @Override
    public final boolean hasListener(int id) {
        return taskScheduler.removeById(id);
    }

    @Override
    public final boolean hasPending() {
        return taskScheduler.isEmpty();
    }

    @Override
    public final int getFileStatus(String url, String path) {
        return DownloaderFactory.generateDownloadId(url, path);
    }

    @Override
    public final int getRetryCount(int id) {
        return DownloadRuntime.getInstance().getRetryCount(id);
    }

    /**
     * With no service API, the failure goes to the task's own error callback as BaseException code
     * 1003, reported with the info's status or 0 when the info is null. A null task is dropped
     * silently in that case.
     */
    @Override
    public final void enqueue(DownloadTask task) {
        if (serviceHandler != null) {
            serviceHandler.startTask(task);
        } else if (task != null) {
            DownloadEventReporter.reportError(task.errorCallback, task.downloadInfo, new BaseException(1003, "downloadServiceHandler is null"), task.downloadInfo == null ? 0 : task.downloadInfo.getStatus());
        }
    }

    @Override
    public final void enqueueFirst(DownloadTask task) {
        if (serviceHandler != null)
            serviceHandler.pauseTask(task);
    }

    @Override
    public final void setNetworkFlags(boolean disabled, boolean resume) {
        DownloadServiceApi downloadServiceHandler = this.serviceHandler;
        if (downloadServiceHandler != null)
            downloadServiceHandler.setForeground(resume);
    }

    @Override
    public final DownloadInfoProvider getServiceInterface(int id) {
        if (cacheHandler != null)
            return cacheHandler.getServiceInterface(id);
        return null;
    }

    @Override
    public final void clearCache() {
    }

    @Override
    public final boolean isRunning() {
        return false;
    }

    @Override
    public final boolean isIdle() {
        return DownloaderFactory.idle;
    }

    /**
     * Returns 0 when there is no handler or no stored info, so callers cannot tell that case apart
     * from a stored status of 0.
     */
    @Override
    public final int getStatus(int id) {
        int status = 0;
        if (cacheHandler == null)
            return status;
        DownloadInfo downloadInfo = cacheHandler.getInfo(id);
        if (downloadInfo == null)
            return status;
        status = downloadInfo.getStatus();
        return status;
    }

    /**
     * Stored in the DownloadRuntime singleton, which also supplies getRetryCount, so every engine
     * instance sees the same per-id flags.
     */
    @Override
    public final void setDownloadFlag(int id, boolean downloading) {
        DownloadRuntime.getInstance().setDownloadFlag(id, downloading);
    }
}

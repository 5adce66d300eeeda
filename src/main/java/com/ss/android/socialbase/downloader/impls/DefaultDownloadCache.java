/*
 * Keeps download infos and chunks in an in-memory MemoryDownloadDao (cacheStorage) and writes them
 * through to a persistent DownloadDatabase held in memoryCache. When
 * ChunkUtils.useIndependentProcess() is on and ImageLoadTracker supplies an engine, writes go to
 * that engine instead. The constructor loads saved infos and chunks into cacheStorage on the db
 * executor; once loading finishes it sets synced and schedules syncPendingTasks on the main
 * looper. Reads are served from cacheStorage. getInfo also posts the id to a private
 * HandlerThread, whose handleMessage flushes that id and adds it to pendingIds. Per-chunk writes
 * reach storage only for ids in pendingIds, and the getLatestInfo family coordinates with that
 * thread through handlingWhat and LockSupport parking.
 */
package com.ss.android.socialbase.downloader.impls;

import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.DownloadCacheSyncStatus;
import com.ss.android.socialbase.downloader.database.DownloadCallback;
import com.ss.android.socialbase.downloader.database.DownloadDatabase;
import com.ss.android.socialbase.downloader.database.LoadTask;
import com.ss.android.socialbase.downloader.downloader.DownloadDao;
import com.ss.android.socialbase.downloader.downloader.DownloadEngine;
import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;
import com.ss.android.socialbase.downloader.downloader.MimeTypeProvider;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.thread.WeakHandler;
import com.ss.android.socialbase.downloader.e.ChunkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;

public class DefaultDownloadCache implements Handler.Callback, DownloadDao {

    /**
     * Set to true only by the LoadTask callback, after cacheStorage has been filled from storage.
     */
    public volatile boolean synced;
    /**
     * Handler on the lazily started cache thread; null until initHandler runs, and volatile so the
     * double-checked creation is seen by other threads.
     */
    public volatile Handler handler;
    /**
     * Thread blocked in parkUntilSynced, waiting for handleMessage to unpark it; null when nobody
     * waits.
     */
    public volatile Thread parkThread;
    public final MemoryDownloadDao cacheStorage;
    /**
     * Despite its name this is the persistent DownloadDatabase, the fallback target of every
     * storage write.
     */
    public final DownloadDatabase memoryCache;
    /**
     * Download id the cache thread is flushing right now, or 0 while it is idle.
     */
    public final AtomicInteger handlingWhat;
    /**
     * Ids the cache thread has flushed and that no getLatestInfo-style read has consumed since;
     * offset, progress and delete writes reach storage only for these ids.
     */
    public final Set<Integer> pendingIds;
    public WeakHandler.HandlerCallback messageCallback;
    public WeakHandler mainHandler;

    protected class HandlerCallback implements WeakHandler.HandlerCallback {

        protected HandlerCallback() {
        }

        @Override
        public void onMessage(Message message) {
            // Only message 1, sent once loading has finished, is acted on; it is handed to the
            // background executor so the scan never runs on the main thread.
            if (message.what == 1) {
                DownloaderFactory.getBackgroundExecutor().execute(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            syncPendingTasks();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public final boolean isEmpty() {
        return synced;
    }

    public DefaultDownloadCache() {
        this.handlingWhat = new AtomicInteger();
        this.pendingIds = Collections.synchronizedSet(new HashSet<Integer>());
        this.synced = false;
        this.messageCallback = new HandlerCallback();
        this.mainHandler = null;
        this.cacheStorage = new MemoryDownloadDao();
        this.memoryCache = new DownloadDatabase();
        this.mainHandler = new WeakHandler(Looper.getMainLooper(), this.messageCallback);
        // SYNC_START is reported before loading begins, and SYNC_SUCCESS is reported only from the
        // load callback.
        DownloaderFactory.notifyCacheSyncStatus(DownloadCacheSyncStatus.SYNC_START);
        try {
            // LoadTask reads the database into cacheStorage's infoMap and chunkMap and calls
            // onLoaded when it is done.
            LoadTask loadTask = new LoadTask(this.memoryCache, this.cacheStorage.infoMap, this.cacheStorage.chunkMap, new DownloadCallback() {
                @Override
                public final void onLoaded() {
                    synced = true;
                    // The follow-up scan is delayed by 1000 ms on Android M and later and by 5000
                    // ms on older releases.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Message message = mainHandler.obtainMessage(1);
                        mainHandler.sendMessageDelayed(message, 1000);
                    } else {
                        Message message2 = mainHandler.obtainMessage(1);
                        mainHandler.sendMessageDelayed(message2, 5000);
                    }
                    DownloaderFactory.notifyCacheSyncStatus(DownloadCacheSyncStatus.SYNC_SUCCESS);
                }
            });
            Executor executor = DownloaderFactory.getDbExecutor();
            // Without a db executor the load never runs, so synced stays false and
            // syncPendingTasks stays inactive.
            if (executor != null) {
                executor.execute(loadTask);
            }
        } catch (Throwable t) {
        }
    }

    @Override
    public final boolean insertInfo(DownloadInfo info) {
        // Null is rejected before either store is touched; otherwise the memory insert result is
        // returned and storage is written unconditionally.
        if (info == null) {
            return false;
        }
        boolean inserted = this.cacheStorage.insertInfo(info);
        syncInfo(info, true);
        return inserted;
    }

    @Override
    public final void insertChunk(DownloadChunk chunk) {
        this.cacheStorage.insertChunk(chunk);
        // Storage routing used throughout: in independent-process mode the engine from
        // ImageLoadTracker.getEngine(true) takes the write, and if there is no engine, or the mode
        // is off, the DownloadDatabase does.
        if (ChunkUtils.useIndependentProcess()) {
            DownloadEngine engine = ImageLoadTracker.getEngine(true);
            if (engine != null) {
                engine.insertChunk(chunk);
                return;
            }
            this.memoryCache.insertChunk(chunk);
            return;
        }
        this.memoryCache.insertChunk(chunk);
    }

    @Override
    public final void updateChunk(DownloadChunk chunk) {
        // Unlike insertChunk, cacheStorage is left untouched here; only storage receives the
        // chunk.
        if (ChunkUtils.useIndependentProcess()) {
            DownloadEngine engine = ImageLoadTracker.getEngine(true);
            if (engine != null) {
                engine.insertChunk(chunk);
                return;
            }
            this.memoryCache.insertChunk(chunk);
            return;
        }
        this.memoryCache.insertChunk(chunk);
    }

    @Override
    public final void insertChunks(int id, List<DownloadChunk> list) {
        // A null or empty list is ignored, and storage is written only when
        // ChunkUtils.shouldSaveChunks() allows it.
        if (list != null && list.size() != 0) {
            this.cacheStorage.insertChunks(id, list);
            if (ChunkUtils.shouldSaveChunks()) {
                this.memoryCache.updateChunks(id, list);
            }
        }
    }

    @Override
    public final DownloadInfo getInfo(int id) {
        DownloadInfo info = this.cacheStorage.getInfo(id);
        // The info is written to storage at once, and the same id is then queued for a full flush
        // on the cache thread. If parkUntilSynced runs before that message is handled, it removes
        // the message.
        syncInfo(info, true);
        initHandler();
        Handler handler = this.handler;
        if (handler != null) {
            // the id is flushed to storage shortly afterwards on the cache thread
            handler.sendEmptyMessageDelayed(id, 5);
        }
        return info;
    }

    @Override
    public final List<DownloadInfo> getInfosByName(String name) {
        return this.cacheStorage.getInfosByName(name);
    }

    @Override
    public final DownloadInfo loadInfo(int id) {
        DownloadInfo info = this.cacheStorage.loadInfo(id);
        // Storage is refreshed only when the cache thread has already flushed this id.
        if (isTaskPending(id)) {
            syncInfo(info, true);
        }
        return info;
    }

    @Override
    public final List<DownloadInfo> getInfosByUrl(String url) {
        return this.cacheStorage.getInfosByUrl(url);
    }

    @Override
    public final DownloadInfo getInfoByIdAndLength(int id, long length) {
        DownloadInfo info = this.cacheStorage.getInfoByIdAndLength(id, length);
        // Passing false means that in independent-process mode only ids in pendingIds are written;
        // outside that mode syncInfo writes regardless.
        syncInfo(info, false);
        return info;
    }

    @Override
    public final List<DownloadInfo> getInfosByHost(String host) {
        return this.cacheStorage.getInfosByHost(host);
    }

    /**
     * If the cache thread is not flushing this id, parkUntilSynced flushes it synchronously and
     * returns true, so syncInfo is skipped. If it is flushing, the caller parks until
     * handleMessage unparks it and then writes the info. Either way the id leaves pendingIds, so
     * later offset and progress writes stay in memory until getInfo queues the id again.
     * getInfoByIdAndSize and getInfoByIdAndTimestamp follow the same steps.
     */
    @Override
    public final DownloadInfo getLatestInfo(int id, long bytes) {
        DownloadInfo latestInfo = this.cacheStorage.getLatestInfo(id, bytes);
        if (!parkUntilSynced(id)) {
            syncInfo(latestInfo, true);
        }
        this.pendingIds.remove(Integer.valueOf(id));
        return latestInfo;
    }

    @Override
    public final DownloadInfo getInfoByIdAndSize(int id, long size) {
        DownloadInfo infoByIdAndSize = this.cacheStorage.getInfoByIdAndSize(id, size);
        if (!parkUntilSynced(id)) {
            syncInfo(infoByIdAndSize, true);
        }
        this.pendingIds.remove(Integer.valueOf(id));
        return infoByIdAndSize;
    }

    @Override
    public final DownloadInfo getInfoByIdAndTimestamp(int id, long timestamp) {
        DownloadInfo infoByIdAndTimestamp = this.cacheStorage.getInfoByIdAndTimestamp(id, timestamp);
        if (!parkUntilSynced(id)) {
            syncInfo(infoByIdAndTimestamp, true);
        }
        this.pendingIds.remove(Integer.valueOf(id));
        return infoByIdAndTimestamp;
    }

    @Override
    public final DownloadInfo findInfo(int id) {
        DownloadInfo findInfo = this.cacheStorage.findInfo(id);
        syncInfo(findInfo, true);
        return findInfo;
    }

    @Override
    public final DownloadInfo getFirstInfo(int id) {
        // Served from memory only, with no storage write.
        return this.cacheStorage.getFirstInfo(id);
    }

    @Override
    public final DownloadInfo getLastInfo(int id) {
        DownloadInfo lastInfo = this.cacheStorage.getLastInfo(id);
        if (isTaskPending(id)) {
            syncInfo(lastInfo, true);
        }
        return lastInfo;
    }

    @Override
    public final List<DownloadChunk> getChunks(int id) {
        return cacheStorage.getChunks(id);
    }

    @Override
    public final DownloadInfo getInfoByIdAndIndex(int id, int chunkIndex) {
        DownloadInfo infoByIdAndIndex = this.cacheStorage.getInfoByIdAndIndex(id, chunkIndex);
        syncInfo(infoByIdAndIndex, true);
        return infoByIdAndIndex;
    }

    @Override
    public final DownloadInfo updateFileInfo(int id, long length, String chunkIndex, String name) {
        DownloadInfo updateFileInfo = this.cacheStorage.updateFileInfo(id, length, chunkIndex, name);
        syncInfo(updateFileInfo, true);
        return updateFileInfo;
    }

    @Override
    public final void clearAll() {
        // Memory is cleared first; an SQLiteException there is printed and storage is still
        // cleared.
        try {
            this.cacheStorage.clearAll();
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        if (ChunkUtils.useIndependentProcess()) {
            DownloadEngine engine = ImageLoadTracker.getEngine(true);
            if (engine != null) {
                engine.stopAll();
                return;
            }
            this.memoryCache.clearAll();
            return;
        }
        this.memoryCache.clearAll();
    }

    @Override
    public final void updateChunkOffset(int downloadId, int chunkIndex, long startOffset) {
        // The in-memory offset always changes; storage follows only for ids in pendingIds.
        cacheStorage.updateChunkOffset(downloadId, chunkIndex, startOffset);
        if (isTaskPending(downloadId)) {
            if (ChunkUtils.useIndependentProcess()) {
                DownloadEngine engine = ImageLoadTracker.getEngine(true);
                if (engine != null) {
                    engine.updateChunkOffset(downloadId, chunkIndex, startOffset);
                    return;
                }
                memoryCache.updateChunkOffset(downloadId, chunkIndex, startOffset);
                return;
            }
            memoryCache.updateChunkOffset(downloadId, chunkIndex, startOffset);
        }
    }

    @Override
    public final void updateChunkRange(int downloadId, int chunkIndex, int startRange, int endRange) {
        // Neither cacheStorage nor pendingIds is consulted, so every call reaches storage.
        if (ChunkUtils.useIndependentProcess()) {
            DownloadEngine engine = ImageLoadTracker.getEngine(true);
            if (engine != null) {
                engine.updateChunkRange(downloadId, chunkIndex, startRange, endRange);
                return;
            }
            this.memoryCache.updateChunkRange(downloadId, chunkIndex, startRange, endRange);
            return;
        }
        this.memoryCache.updateChunkRange(downloadId, chunkIndex, startRange, endRange);
    }

    @Override
    public final void updateChunkProgress(int downloadId, int chunkIndex, int progress, long timestamp) {
        // cacheStorage is not updated here; the progress goes only to storage, and only for ids in
        // pendingIds.
        if (isTaskPending(downloadId)) {
            if (ChunkUtils.useIndependentProcess()) {
                DownloadEngine engine = ImageLoadTracker.getEngine(true);
                if (engine != null) {
                    engine.updateChunkProgress(downloadId, chunkIndex, progress, timestamp);
                    return;
                }
                memoryCache.updateChunkProgress(downloadId, chunkIndex, progress, timestamp);
                return;
            }
            memoryCache.updateChunkProgress(downloadId, chunkIndex, progress, timestamp);
        }
    }

    @Override
    public final void deleteById(int downloadId) {
        // The id is always dropped from memory, while storage removal depends on pendingIds.
        cacheStorage.deleteById(downloadId);
        if (isTaskPending(downloadId)) {
            if (ChunkUtils.useIndependentProcess()) {
                DownloadEngine engine = ImageLoadTracker.getEngine(true);
                if (engine != null) {
                    engine.clearTask(downloadId);
                    return;
                }
                memoryCache.deleteById(downloadId);
                return;
            }
            memoryCache.deleteById(downloadId);
        }
    }

    @Override
    public final boolean hasInfo(int downloadId) {
        try {
            if (ChunkUtils.useIndependentProcess()) {
                DownloadEngine engine = ImageLoadTracker.getEngine(true);
                if (engine != null) {
                    engine.isFileValid(downloadId);
                } else {
                    memoryCache.hasInfo(downloadId);
                }
            } else {
                memoryCache.hasInfo(downloadId);
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
        // The answer always comes from cacheStorage; an SQLiteException from the storage call is
        // printed and does not change it.
        return cacheStorage.hasInfo(downloadId);
    }

    @Override
    public final boolean removeById(int downloadId) {
        if (ChunkUtils.useIndependentProcess()) {
            DownloadEngine engine = ImageLoadTracker.getEngine(true);
            if (engine != null) {
                engine.hasListener(downloadId);
            } else {
                memoryCache.removeById(downloadId);
            }
        } else {
            memoryCache.removeById(downloadId);
        }
        // Storage is touched first, and the returned flag is the in-memory removal result.
        return cacheStorage.removeById(downloadId);
    }

    public final void syncPendingTasks() {
        MimeTypeProvider tTNetHelper;
        List<String> mimeTypes;
        List<DownloadInfo> list;
        // Acts only after loading has finished and when a mime type provider returns a non-empty
        // list.
        if (this.synced && (tTNetHelper = DownloaderFactory.mimeTypeProvider) != null && (mimeTypes = tTNetHelper.getMimeTypes()) != null && !mimeTypes.isEmpty()) {
            SparseArray<DownloadInfo> sparseArray = this.cacheStorage.infoMap;
            if (sparseArray != null) {
                list = new ArrayList<>();
                // The map is iterated while holding its monitor. Key 0 is skipped, and infos with
                // status -3 or -2 or with a mime type outside the list are left out.
                synchronized (sparseArray) {
                    for (int i = 0; i < sparseArray.size(); i++) {
                        int keyAt = sparseArray.keyAt(i);
                        if (keyAt != 0) {
                            DownloadInfo downloadInfo = sparseArray.get(keyAt);
                            if (downloadInfo != null && mimeTypes.contains(downloadInfo.mimeType) && downloadInfo.getStatus() != -3 && downloadInfo.getStatus() != -2) {
                                list.add(downloadInfo);
                            }
                        }
                    }
                }
            } else {
                return;
            }
            if (!list.isEmpty()) {
            }
        }
    }

    private void syncInfo(DownloadInfo downloadInfo, boolean force) {
        if (downloadInfo != null) {
            if (ChunkUtils.useIndependentProcess()) {
                // In independent-process mode an unforced write happens only for ids in
                // pendingIds; outside that mode force has no effect.
                if (force || isTaskPending(downloadInfo.getId())) {
                    DownloadEngine engine = ImageLoadTracker.getEngine(true);
                    if (engine != null) {
                        engine.deleteInfo(downloadInfo);
                    } else {
                        this.memoryCache.insertInfo(downloadInfo);
                    }
                }
            } else {
                this.memoryCache.insertInfo(downloadInfo);
            }
        }
    }

    private boolean isTaskPending(int downloadId) {
        // The size check lets an empty set answer false without a lookup.
        return this.pendingIds != null && this.pendingIds.size() > 0 && this.pendingIds.contains(Integer.valueOf(downloadId));
    }

    private boolean parkUntilSynced(int id) {
        initHandler();
        if (this.handler != null) {
            // A still-queued flush for this id is dropped because this method flushes or waits for
            // it itself.
            this.handler.removeMessages(id);
        }
        // If the cache thread is busy with another id or is idle, the flush is done on the
        // caller's thread and true tells the caller no further write is needed.
        if (this.handlingWhat.get() != id) {
            updateChunks(id, null);
            return true;
        }
        // the cache thread is flushing this id right now: wait until it unparks us
        this.parkThread = Thread.currentThread();
        if (this.handler != null) {
            // Message 100 is queued behind the flush in progress, so it is handled, and this
            // thread unparked, only after that flush ends; an unpark that arrives before park
            // makes park return at once.
            this.handler.sendEmptyMessage(100);
        }
        LockSupport.park();
        return false;
    }

    private void initHandler() {
        if (this.handler == null) {
            // The lock is class-wide, so at most one cache thread is started per instance even
            // when several threads call this method first at the same time.
            synchronized (DefaultDownloadCache.class) {
                if (this.handler == null) {
                    HandlerThread handlerThread = new HandlerThread("DefaultDownloadCache");
                    handlerThread.start();
                    this.handler = new Handler(handlerThread.getLooper(), this);
                }
            }
        }
    }

    // what 100 only wakes a parked thread; any other value is a download id to flush
    @Override
    public boolean handleMessage(Message msg) {
        boolean shouldUnpark = false;
        int i = msg.what;
        if (i != 100) {
            try {
                // handlingWhat is published before the flush so that parkUntilSynced on another
                // thread knows to wait rather than flush twice.
                this.handlingWhat.set(i);
                updateChunks(i, null);
                // The id is marked only after its flush returns.
                this.pendingIds.add(Integer.valueOf(i));
            } catch (SQLiteException e) {
                e.printStackTrace();
            } catch (Throwable t) {
                // On an unexpected throwable the busy marker is still reset and any parked reader
                // is released before rethrowing, so no reader stays blocked.
                if (i != 100) {
                    this.handlingWhat.set(0);
                }
                if (this.parkThread != null) {
                    shouldUnpark = true;
                }
                if (shouldUnpark) {
                    LockSupport.unpark(this.parkThread);
                    this.parkThread = null;
                }
                throw t;
            }
        }
        if (i != 100) {
            // Returning to 0 marks the thread idle for parkUntilSynced.
            this.handlingWhat.set(0);
        }
        if (this.parkThread != null) {
            shouldUnpark = true;
        }
        if (!shouldUnpark) {
            return false;
        }
        LockSupport.unpark(this.parkThread);
        this.parkThread = null;
        return false;
    }

    @Override
    public final void updateInfo(DownloadInfo info) {
        // Updates memory only; storage is not written.
        if (info != null) {
            cacheStorage.insertInfo(info);
        }
    }

    @Override
    public final void updateChunks(int downloadId, List<DownloadChunk> list) {
        try {
            // The first info goes through insertInfo, which re-stores it in memory and forces a
            // storage write, and a null info is skipped there. A null list means the chunks
            // currently cached in memory. Any exception is printed, not thrown.
            DownloadInfo firstInfo = this.cacheStorage.getFirstInfo(downloadId);
            insertInfo(firstInfo);
            if (list == null) {
                list = this.cacheStorage.getChunks(downloadId);
            }
            if (ChunkUtils.useIndependentProcess()) {
                DownloadEngine engine = ImageLoadTracker.getEngine(true);
                if (engine != null) {
                    engine.updateChunks(downloadId, list);
                } else {
                    this.memoryCache.updateChunks(downloadId, list);
                }
            } else {
                this.memoryCache.updateChunks(downloadId, list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

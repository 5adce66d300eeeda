/*
 * Loads every stored download: it opens the database, scans the downloader table, normalizes
 * statuses in memory, sets aside records the checks mark invalid, queues records whose IdResolver
 * id has changed for re-keying, and fills infoMap. Once the database is open, its finally block
 * hands the collected lists to DownloadDatabase.flushInfos, which deletes and moves rows and fills
 * chunkMap. It then prunes infoMap, calls the callback and marks the database loaded. infoMap is
 * locked on each access because other threads may share it.
 */
package com.ss.android.socialbase.downloader.database;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;
import com.ss.android.socialbase.downloader.downloader.IdResolver;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class LoadTask implements Runnable {
    public final DownloadDatabase downloadDatabase;
    public final SparseArray infoMap;
    public final SparseArray chunkMap;
    public final DownloadCallback callback;

    public LoadTask(DownloadDatabase downloadDatabase, SparseArray infoMap, SparseArray chunkMap, DownloadCallback callback) {
        this.downloadDatabase = downloadDatabase;
        this.infoMap = infoMap;
        this.chunkMap = chunkMap;
        this.callback = callback;
    }

    @Override
    public final void run() {
        this.downloadDatabase.openDatabase();
        if (DownloadDatabase.database == null) {
            return;
        }
        IdResolver idResolver = DownloaderFactory.getIdResolver();
        SparseArray changedInfos = new SparseArray<>();
        List invalidIds = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DownloadDatabase.database.rawQuery("SELECT * FROM downloader", null);
            while (cursor.moveToNext()) {
                DownloadInfo downloadInfo = new DownloadInfo(cursor);
                int status = downloadInfo.getStatus();
                // Statuses 4, 3, -1 and 5, and status 1 or 2 once bytes exist, are rewritten to -5
                // in memory; status 2 with curBytes 0 stays 2, while status 2 with curBytes 1024
                // becomes -5.
                if (status == 4 || status == 3 || status == -1 || status == 5
                        || ((status == 1 || status == 2) && downloadInfo.getCurBytes() > 0)) {
                    downloadInfo.setStatus(-5);
                }
                boolean invalid;
                if (TextUtils.isEmpty(downloadInfo.savePath) || TextUtils.isEmpty(downloadInfo.name)) {
                    invalid = true;
                } else {
                    File file = new File(downloadInfo.savePath, downloadInfo.name);
                    // Because status 1 with curBytes above 0 was already rewritten, any record
                    // still at status 1 here has curBytes at most 0 and is therefore invalid.
                    invalid = (downloadInfo.getStatus() == -3 && !file.exists())
                            || (downloadInfo.getStatus() == 1 && downloadInfo.getCurBytes() <= 0)
                            || (downloadInfo.getStatus() != -3 && !downloadInfo.isResumable());
                }
                // invalid records are deleted from the database later
                if (invalid) {
                    invalidIds.add(Integer.valueOf(downloadInfo.getId()));
                    continue;
                }
                int oldId = downloadInfo.getId();
                // Without an IdResolver newId is 0, so every record with a non-zero id is queued
                // for re-keying to id 0.
                int newId = idResolver != null ? idResolver.resolveId(downloadInfo.url, downloadInfo.savePath) : 0;
                if (newId != oldId) {
                    downloadInfo.id = newId;
                    changedInfos.put(oldId, downloadInfo);
                }
                if (this.infoMap != null) {
                    synchronized (this.infoMap) {
                        // Stored under the new id, while changedInfos keeps the old id so
                        // flushInfos can find the old rows.
                        this.infoMap.put(downloadInfo.getId(), downloadInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so records read before a failed scan are still flushed.
            DownloadDatabase.flushInfos(this.downloadDatabase, invalidIds, changedInfos, this.infoMap, this.chunkMap);
            try {
                if (this.infoMap != null) {
                    synchronized (this.infoMap) {
                        // Ids are collected first and removed after the loop because removing
                        // entries from a SparseArray while walking it by index shifts later
                        // entries and skips them. Entries under key 0 and infos whose isDeleted
                        // returns true are kept; the rest lose their infoMap and chunkMap entries.
                        List<Integer> removedIds = new ArrayList<>();
                        for (int i = 0; i < this.infoMap.size(); i++) {
                            int keyAt = this.infoMap.keyAt(i);
                            if (keyAt != 0) {
                                DownloadInfo info = (DownloadInfo) this.infoMap.get(keyAt);
                                if (info != null && !info.isDeleted()) {
                                    removedIds.add(Integer.valueOf(info.getId()));
                                    this.chunkMap.remove(info.getId());
                                }
                            }
                        }
                        for (Integer removedId : removedIds) {
                            this.infoMap.remove(removedId);
                        }
                    }
                }
                // loaded is set only when a callback exists and its onLoaded returns without
                // throwing.
                if (this.callback != null) {
                    this.callback.onLoaded();
                    this.downloadDatabase.loaded = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

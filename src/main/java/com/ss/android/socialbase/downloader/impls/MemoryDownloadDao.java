/*
 * Keeps download records and their chunks in memory in two SparseArrays, with no persistence.
 * Record reads go through getFirstInfo, and most lookup methods reuse it, then stamp a status,
 * byte count or flag onto the stored object before returning it, so the caller and the map share
 * one changed instance. Chunk lists are stored flat, each divided chunk followed by its
 * sub-chunks, and offsets are updated in place by matching chunkIndex. Info access locks the
 * infoMap monitor while chunk writes lock the DAO instance; clearAll holds both.
 */
package com.ss.android.socialbase.downloader.impls;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.DownloadDao;
import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * a simple dao support store download info structure in memory
 */
public final class MemoryDownloadDao implements DownloadDao {

    /**
     * Chunk lists keyed by each chunk's own id field; sub-chunks are filed in the same list as
     * their parent.
     */
    public final SparseArray<List<DownloadChunk>> chunkMap;
    /**
     * Download infos keyed by getId(); each access to this map happens while holding its own
     * monitor.
     */
    public final SparseArray<DownloadInfo> infoMap;

    public MemoryDownloadDao() {
        infoMap = new SparseArray<>();
        chunkMap = new SparseArray<>();
    }

    @Override
    public void updateChunks(int downloadId, List<DownloadChunk> chunks) {

    }

    @Override
    public void updateChunk(DownloadChunk chunk) {

    }

    @Override
    public synchronized void insertChunk(final DownloadChunk chunk) {
        // Looked up by chunk.id, so a chunk lands in the list of whatever id it carries; the list
        // is created on the first insert for that id.
        List<DownloadChunk> list = chunkMap.get(chunk.id);
        if (list == null) {
            list = new ArrayList<>();
            chunkMap.put(chunk.id, list);
        }
        list.add(chunk);
    }

    /**
     * Stores the info and returns whether an info with the same id was already stored.
     */
    @Override
    public boolean insertInfo(DownloadInfo info) {
        // A null info is reported as already present and nothing is stored.
        if (info == null) {
            return true;
        }
        boolean existed = false;
        synchronized (infoMap) {
            // The check and the put happen under one lock, so two concurrent inserts of the same
            // id cannot both report false.
            existed = infoMap.get((info.getId())) != null;
            infoMap.put(info.getId(), info);
        }
        return existed;
    }

    @Override
    public synchronized void clearAll() {
        // The method holds the instance lock and this block adds the infoMap lock, so neither map
        // can be changed by the other synchronized paths while it is cleared.
        synchronized (infoMap) {
            infoMap.clear();
            chunkMap.clear();
        }
    }

    @Override
    public void updateInfo(DownloadInfo info) {
        insertInfo(info);
    }

    @Override
    public boolean removeById(int downloadId) {
        // hasInfo removes the info entry and deleteById removes the chunk list, so both maps drop
        // this id; the result is true whether or not anything was stored.
        hasInfo(downloadId);
        deleteById(downloadId);
        return true;
    }

    @Override
    public DownloadInfo getInfo(int id) {
        DownloadInfo info = getFirstInfo(id);
        if (info != null) {
            // Status 2 is written onto the stored object itself, so later reads of this id see it
            // too.
            info.setStatus(2);
        }
        return info;
    }

    @Override
    public synchronized void deleteById(int downloadId) {
        chunkMap.remove(downloadId);
    }

    @Override
    public boolean hasInfo(int id) {
        synchronized (infoMap) {
            // Removes the entry and always answers true, whether or not the id was present.
            infoMap.remove(id);
        }
        return true;
    }

    @Override
    public DownloadInfo findInfo(int id) {
        DownloadInfo info = getFirstInfo(id);
        if (info != null) {
            // Sets status 5 and clears isFirstDownload on the stored object.
            info.setStatus(5);
            info.isFirstDownload = false;
        }
        return info;
    }

    @Override
    public DownloadInfo loadInfo(int id) {
        DownloadInfo info = getFirstInfo(id);
        if (info != null) {
            info.setStatus(1);
        }
        return info;
    }

    @Override
    public DownloadInfo getLastInfo(int id) {
        DownloadInfo info = getFirstInfo(id);
        if (info != null) {
            // Sets status -7 on the stored object before returning it.
            info.setStatus(-7);
        }
        return info;
    }

    @Override
    public DownloadInfo getFirstInfo(int id) {
        synchronized (infoMap) {
            DownloadInfo downloadInfo = null;
            try {
                downloadInfo = infoMap.get(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return downloadInfo;
        }
    }

    @Override
    public List<DownloadChunk> getChunks(int downloadId) {
        // Returns the stored list itself, so later inserts and offset updates show through it;
        // null when no chunks are stored for this id.
        return chunkMap.get(downloadId);
    }

    @Override
    public List<DownloadInfo> getInfosByName(String mimeType) {
        // An empty query or an empty map yields null, while a non-empty map with no matches yields
        // an empty list.
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        synchronized (infoMap) {
            if (infoMap.size() == 0) {
                return null;
            }
            List<DownloadInfo> resultList = new ArrayList<>();
            for (int i = 0; i < infoMap.size(); i++) {
                int id = infoMap.keyAt(i);
                DownloadInfo info = infoMap.get(id);
                // Needs an equal, non-empty mimeType and status -3: a record with mimeType "apk"
                // and status -3 is returned, the same record with status -2 is not.
                if (info != null && !TextUtils.isEmpty(info.mimeType) && info.mimeType.equals(mimeType) && info.getStatus() == -3) {
                    resultList.add(info);
                }
            }
            return resultList;
        }
    }

    @Override
    public List<DownloadInfo> getInfosByHost(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        synchronized (infoMap) {
            if (infoMap.size() == 0) {
                return null;
            }
            List<DownloadInfo> resultList = new ArrayList<>();
            for (int i = 0; i < infoMap.size(); i++) {
                int id = infoMap.keyAt(i);
                DownloadInfo info = infoMap.get(id);
                // Matches on the mimeType field, then keeps only statuses -1, -2, -7, -4 or -5, so
                // a status -3 record with the same mimeType is left out.
                if (info != null && !TextUtils.isEmpty(info.mimeType) && info.mimeType.equals(mimeType)) {
                    int status = info.getStatus();
                    if (status == -1 || status == -2 || status == -7 || status == -4 || status == -5) {
                        resultList.add(info);
                    }
                }
            }
            return resultList;
        }
    }

    @Override
    public List<DownloadInfo> getInfosByUrl(String mimeType) {
        if (TextUtils.isEmpty(mimeType)) {
            return null;
        }
        synchronized (infoMap) {
            if (infoMap.size() == 0) {
                return null;
            }
            List<DownloadInfo> resultList = new ArrayList<>();
            for (int i = 0; i < infoMap.size(); i++) {
                int id = infoMap.keyAt(i);
                DownloadInfo info = infoMap.get(id);
                // Keeps records with an equal mimeType whose status DownloadStatus.isFailedStatus
                // accepts.
                if (info != null && !TextUtils.isEmpty(info.mimeType) && info.mimeType.equals(mimeType) && DownloadStatus.isFailedStatus(info.getStatus())) {
                    resultList.add(info);
                }
            }
            return resultList;
        }
    }

    @Override
    public DownloadInfo getInfoByIdAndTimestamp(int id, long time) {
        DownloadInfo info = getFirstInfo(id);
        if (info != null) {
            // The long argument is stored through setCurBytes with false as its second argument,
            // and the status becomes -2.
            info.setCurBytes(time, false);
            info.setStatus(-2);
        }
        return info;
    }

    @Override
    public DownloadInfo getInfoByIdAndIndex(int id, int chunkCount) {
        DownloadInfo info = getFirstInfo(id);
        if (info != null) {
            // Overwrites chunkCount on the stored info with the given count.
            info.chunkCount = chunkCount;
        }
        return info;
    }

    @Override
    public DownloadInfo getLatestInfo(int id, long time) {
        DownloadInfo info = getFirstInfo(id);
        if (info != null) {
            info.setCurBytes(time, false);
            info.setStatus(-1);
            info.isFirstDownload = false;
        }
        return info;
    }

    @Override
    public DownloadInfo getInfoByIdAndLength(int id, long length) {
        DownloadInfo info = getFirstInfo(id);
        if (info != null) {
            info.setCurBytes(length, false);
            // Status 4 is set only when the current status is not -3, -2, -4 or a failed one:
            // status 1 becomes 4, while status -3 stays -3.
            if (info.getStatus() != -3 && info.getStatus() != -2 && !DownloadStatus.isFailedStatus(info.getStatus()) && info.getStatus() != -4) {
                info.setStatus(4);
            }
        }
        return info;
    }

    @Override
    public DownloadInfo getInfoByIdAndSize(int id, long size) {
        DownloadInfo info = getFirstInfo(id);
        if (info != null) {
            info.setCurBytes(size, false);
            info.setStatus(-3);
            // Clears both isFirstDownload and isFirstSuccess along with setting status -3.
            info.isFirstDownload = false;
            info.isFirstSuccess = false;
        }
        return info;
    }

    @Override
    public void insertChunks(int downloadId, List<DownloadChunk> chunks) {
        if (chunks == null) {
            return;
        }
        // Drops the existing list for downloadId first, so repeated calls replace rather than
        // append; the new chunks are then filed under their own id.
        deleteById(downloadId);
        for (DownloadChunk chunk : chunks) {
            if (chunk == null) {
                continue;
            }
            insertChunk(chunk);
            if (chunk.isChunkDivided()) {
                // Sub-chunks follow their parent in the flat list: a parent with two sub-chunks
                // yields three entries, parent first.
                for (DownloadChunk subChunk : chunk.subChunkList) {
                    insertChunk(subChunk);
                }
            }
        }
    }

    @Override
    public void updateChunkRange(int downloadId, int index, int start, int end) {

    }

    @Override
    public void updateChunkOffset(int downloadId, int index, long offset) {
        List<DownloadChunk> chunks = getChunks(downloadId);
        if (chunks == null) {
            return;
        }
        for (DownloadChunk chunk : chunks) {
            if (chunk == null) {
                continue;
            }
            // The list also holds sub-chunks, so the first entry whose chunkIndex matches gets the
            // offset and any later entry with the same index is left untouched.
            if (chunk.chunkIndex == index) {
                chunk.setCurrentOffset(offset);
                break;
            }
        }
    }

    @Override
    public DownloadInfo updateFileInfo(int id, long totalBytes, String eTag, String name) {
        DownloadInfo info = getFirstInfo(id);
        if (info != null) {
            info.totalBytes = totalBytes;
            info.eTag = eTag;
            // A stored name is never overwritten: with name "" and argument "a.zip" the name
            // becomes "a.zip", but with name "b.zip" it stays "b.zip".
            if (TextUtils.isEmpty(info.name) && !TextUtils.isEmpty(name)) {
                info.name = name;
            }
            // totalBytes and eTag are always replaced, then the status is set to 3.
            info.setStatus(3);
        }
        return info;
    }

    @Override
    public void updateChunkProgress(int downloadId, int subChunkIndex, int parentChunkIndex, long offset) {
        List<DownloadChunk> chunks = getChunks(downloadId);
        if (chunks == null) {
            return;
        }
        for (DownloadChunk chunk : chunks) {
            if (chunk == null) continue;
            // Only the first divided chunk with this parent index is searched, and the outer loop
            // stops after it even if no sub-chunk matched.
            if (chunk.chunkIndex == parentChunkIndex && chunk.isChunkDivided()) {
                if (chunk.subChunkList != null) {
                    for (DownloadChunk subChunk : chunk.subChunkList) {
                        if (subChunk == null) {
                            continue;
                        }
                        if (subChunk.chunkIndex == subChunkIndex) {
                            subChunk.setCurrentOffset(offset);
                            break;
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public boolean isEmpty() {
        // Always answers false, even when both maps are empty.
        return false;
    }
}

/*
 * Declares the persistence operations for download records and their chunk rows, with almost every
 * lookup and update keyed by the integer download id. DownloadTaskController gets its instance
 * from DownloaderFactory.getDownloadDao() and calls it while a task moves through its states.
 * Several methods return a DownloadInfo even when they are named as updates or lookups, so callers
 * may discard the result. Chunk range bounds are int, while progress and offsets are long.
 */
package com.ss.android.socialbase.downloader.downloader;

import com.ss.android.socialbase.downloader.model.DownloadChunk;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.util.List;

public interface DownloadDao {

    DownloadInfo getInfo(int id);

    DownloadInfo getInfoByIdAndIndex(int id, int index);

    DownloadInfo getInfoByIdAndLength(int id, long length);

    /**
     * DownloadTaskController.setFileInfo calls this once the response size, ETag and name are
     * known, and discards the returned info.
     */
    DownloadInfo updateFileInfo(int updatedId, long totalBytes, String etag, String name);

    List<DownloadInfo> getInfosByUrl(String url);

    /**
     * Start and end are int here, while updateChunkProgress and updateChunkOffset take long
     * values.
     */
    void updateChunkRange(int id, int chunkIndex, int start, int end);

    void updateChunkProgress(int id, int chunkIndex, int start, long downloaded);

    void updateChunkOffset(int id, int chunkIndex, long chunkOffset);

    void insertChunks(int id, List<DownloadChunk> chunks);

    void insertChunk(DownloadChunk chunk);

    boolean insertInfo(DownloadInfo info);

    DownloadInfo getLatestInfo(int id, long curBytes);

    List<DownloadInfo> getInfosByName(String fileName);

    void clearAll();

    void updateChunks(int id, List<DownloadChunk> chunks);

    void updateChunk(DownloadChunk chunk);

    DownloadInfo getLastInfo(int id);

    DownloadInfo getInfoByIdAndSize(int id, long totalBytes);

    List<DownloadInfo> getInfosByHost(String host);

    void updateInfo(DownloadInfo info);

    DownloadInfo getInfoByIdAndTimestamp(int id, long createdAt);

    List<DownloadChunk> getChunks(int id);

    boolean isEmpty();

    void deleteById(int id);

    boolean hasInfo(int id);

    boolean removeById(int id);

    DownloadInfo findInfo(int id);

    DownloadInfo loadInfo(int id);

    DownloadInfo getFirstInfo(int id);
}

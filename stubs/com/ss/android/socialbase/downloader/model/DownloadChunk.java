// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.model;

import android.database.Cursor;

import java.util.List;

/**
 * A byte range of a download (a row of the "downloadChunk" table). A host chunk (hostChunkIndex
 * below 0) may be divided into sub chunks, which name the host's chunkIndex as their
 * hostChunkIndex.
 */
public class DownloadChunk {
    public int id;
    public int chunkIndex;
    public long startOffset;
    public long endOffset;
    public long contentLength;
    public int bindValueCount;
    public List<DownloadChunk> subChunkList;
    private long curOffset;
    private int hostChunkIndex = -1;

    public DownloadChunk(Cursor cursor) {
        id = cursor.getInt(cursor.getColumnIndex("_id"));
        chunkIndex = cursor.getInt(cursor.getColumnIndex("chunkIndex"));
        startOffset = cursor.getLong(cursor.getColumnIndex("startOffset"));
        curOffset = cursor.getLong(cursor.getColumnIndex("curOffset"));
        endOffset = cursor.getLong(cursor.getColumnIndex("endOffset"));
        contentLength = cursor.getLong(cursor.getColumnIndex("chunkContentLen"));
        hostChunkIndex = cursor.getInt(cursor.getColumnIndex("hostChunkIndex"));
    }

    public long getCurOffset() {
        return curOffset;
    }

    public void setCurrentOffset(long offset) {
        curOffset = offset;
    }

    public int getHostChunkIndex() {
        return hostChunkIndex;
    }

    public boolean hasSubChunks() {
        return subChunkList != null && !subChunkList.isEmpty();
    }

    /** A host chunk that has been divided into sub chunks. */
    public boolean isChunkDivided() {
        return hostChunkIndex < 0 && hasSubChunks();
    }
}

// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.utils;

import com.ss.android.socialbase.downloader.model.DownloadChunk;

import java.util.ArrayList;
import java.util.List;

/** Chunk helpers. */
public final class DownloadUtils {
    private DownloadUtils() {
    }

    /** The host chunks, each with its sub chunks (those naming its chunkIndex) in subChunkList. */
    public static List<DownloadChunk> groupChunks(List<DownloadChunk> chunks) {
        List<DownloadChunk> hosts = new ArrayList<>();
        if (chunks == null) {
            return hosts;
        }
        for (DownloadChunk chunk : chunks) {
            if (chunk.getHostChunkIndex() < 0) {
                chunk.subChunkList = null;
                hosts.add(chunk);
            }
        }
        for (DownloadChunk chunk : chunks) {
            if (chunk.getHostChunkIndex() < 0) {
                continue;
            }
            for (DownloadChunk host : hosts) {
                if (host.chunkIndex == chunk.getHostChunkIndex()) {
                    if (host.subChunkList == null) {
                        host.subChunkList = new ArrayList<>();
                    }
                    host.subChunkList.add(chunk);
                }
            }
        }
        return hosts;
    }
}

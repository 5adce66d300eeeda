/*
 * Supplies the downloader's chunk count for each task from the remote video downloader config,
 * ignoring the content length it is given.
 */
package com.ss.android.buzz.videodowload

import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.socialbase.downloader.downloader.ByteCounter

object ChunkCountProvider : ByteCounter {

    override fun count(contentLength: Long): Int {
        return BuzzModelConfig.buzzVideoDownloaderConfig.getValue().chunkCount;
    }

}

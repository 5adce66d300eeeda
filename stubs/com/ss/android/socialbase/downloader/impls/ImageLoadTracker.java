// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadEngine;
import com.ss.android.socialbase.downloader.downloader.DownloadRuntime;
import com.ss.android.socialbase.downloader.e.ChunkUtils;

/** Finds the engine of the independent download process, which exists only when it is used. */
public final class ImageLoadTracker {
    private ImageLoadTracker() {
    }

    public static DownloadEngine getEngine(boolean independent) {
        return independent && !ChunkUtils.useIndependentProcess() ? null : DownloadRuntime.getInstance().getEngine(0);
    }
}

// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.impls;

import com.ss.android.socialbase.downloader.downloader.DownloadServiceApi;
import com.ss.android.socialbase.downloader.downloader.DownloaderFactory;

/** The download service api of this process or of the independent one (the same here). */
public final class DownloadServiceManager {
    private DownloadServiceManager() {
    }

    public static DownloadServiceApi getInstance(boolean independent) {
        return independent ? DownloaderFactory.getSecondaryServiceApi() : DownloaderFactory.getServiceApi();
    }
}

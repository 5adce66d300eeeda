// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.database;

/** Told when the stored downloads have been loaded. */
public interface DownloadCallback {
    void onLoaded();
}

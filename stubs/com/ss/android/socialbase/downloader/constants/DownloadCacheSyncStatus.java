// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.constants;

/** Progress of loading the stored downloads into the cache. */
public enum DownloadCacheSyncStatus {
    SYNC_START,
    SYNC_SUCCESS
}

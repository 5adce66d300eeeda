// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.constants;

/** Where an asynchronous handling of a download stands. */
public enum AsyncHandleStatus {
    ASYNC_HANDLE_NONE,
    ASYNC_HANDLE_WAITING,
    ASYNC_HANDLE_DOWNLOADING,
    ASYNC_HANDLE_DOWNLOADED
}

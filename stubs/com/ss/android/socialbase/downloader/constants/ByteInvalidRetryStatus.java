// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.constants;

/** Where a retry after invalid bytes stands. */
public enum ByteInvalidRetryStatus {
    BYTE_INVALID_RETRY_STATUS_NONE,
    BYTE_INVALID_RETRY_STATUS_DOWNLOADING,
    BYTE_INVALID_RETRY_STATUS_DOWNLOADED
}

// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.constants;

/**
 * Download statuses: 1 prepare, 2 start (6 the first start), 3 file info, 4 progress, 5 retry, 7
 * delayed retry, 8 waiting; -1 failed, -2 canceled, -3 succeeded (-6 the first success), -4
 * paused, -5 interrupted by a restart of the process.
 */
public final class DownloadStatus {
    private DownloadStatus() {
    }

    public static boolean isFailedStatus(int status) {
        return status == -1 || status == -5;
    }
}

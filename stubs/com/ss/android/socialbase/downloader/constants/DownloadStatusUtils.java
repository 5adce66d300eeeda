// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.constants;

/** Which status changes (see DownloadStatus) are timed and reported. */
public final class DownloadStatusUtils {
    private DownloadStatusUtils() {
    }

    /** A download starts or ends: the time spent running is recorded. */
    public static boolean isRecordStatus(int status) {
        return status == 2 || status == 6 || (status < 0 && status != -5 && status != -7);
    }

    /** Starts and ends are reported to the task's event source. */
    public static boolean isReportStatus(int status) {
        return isRecordStatus(status);
    }
}

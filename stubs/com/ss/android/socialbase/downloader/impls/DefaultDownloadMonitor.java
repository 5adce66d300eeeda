// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.impls;

/** The default download monitor; statuses are reported through DownloadEventReporter here. */
public final class DefaultDownloadMonitor {
}

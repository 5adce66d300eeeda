// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.impls;

/** The default launcher of downloads; the task handler launches them here. */
public final class DefaultDownloadLauncher {
}

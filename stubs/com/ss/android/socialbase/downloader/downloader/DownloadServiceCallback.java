// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.downloader;

/** Told by the download service of its events; it has none to tell here. */
public interface DownloadServiceCallback {
}

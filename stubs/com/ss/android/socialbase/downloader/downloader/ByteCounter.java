// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.downloader;

/** Chooses how many chunks a download of a given length is split into. */
public interface ByteCounter {
    int count(long contentLength);
}

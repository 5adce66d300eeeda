// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.listener;

/** A step a chunk handler may run. */
public interface Action {
    void execute();
}

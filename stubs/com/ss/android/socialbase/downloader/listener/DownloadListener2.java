// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.listener;

/** A process-wide listener the engine passes numeric events to. */
public interface DownloadListener2 {
    void onProgress(int value);
}

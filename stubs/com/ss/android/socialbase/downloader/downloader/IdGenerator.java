// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.downloader;

/** Derives a download id from its url and save path. */
public interface IdGenerator {
    int computeId(String url, String savePath);
}

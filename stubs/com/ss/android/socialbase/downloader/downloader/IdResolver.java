// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.downloader;

/** Resolves a stored download to its current id. */
public interface IdResolver {
    int resolveId(String url, String savePath);
}

// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.listener;

import android.net.Uri;

/** Resolves a downloaded file to a Uri. */
public interface DownloadInfoProvider {
    Uri resolveUri(String url, String name);
}

// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.listener;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A listener that also hears the extra status (-7). */
public interface DownloadListenerExt {
    void onExtraStatus(DownloadInfo info);
}

// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.listener;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A keyed listener told of status changes. */
public interface DownloadStatusListener {
    String getKey();

    boolean checkFlag(boolean flag);

    void onStatus(int status, DownloadInfo info, String a, String b);
}

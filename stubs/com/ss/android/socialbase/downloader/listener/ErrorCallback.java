// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.listener;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** Told of a download error with the status the download had. */
public interface ErrorCallback {
    void onError(DownloadInfo info, BaseException e, int status);
}

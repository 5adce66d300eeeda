// Stand-in for the downloader library (com.ss.android.socialbase.downloader, not served here).
package com.ss.android.socialbase.downloader.listener;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A download's listener: each callback does nothing until a subclass overrides it. */
public class DownloadListener3 {
    public void onPrepare(DownloadInfo info) {
    }

    public void onStart(DownloadInfo info) {
    }

    public void onFirstStart(DownloadInfo info) {
    }

    public void onProgress(DownloadInfo info) {
    }

    public void onPause(DownloadInfo info) {
    }

    public void onResume(DownloadInfo info) {
    }

    public void onRetry(DownloadInfo info) {
    }

    public void onSuccess(DownloadInfo info) {
    }

    public void onFirstSuccess(DownloadInfo info) {
    }

    public void onFinish(DownloadInfo info) {
    }

    public void onCanceled(DownloadInfo info) {
    }

    public void onFailed(DownloadInfo info) {
    }

    public void onFailed(DownloadInfo info, BaseException e) {
    }

    public void onError(DownloadInfo info, BaseException e) {
    }

    public void onWarn(DownloadInfo info, BaseException e) {
    }

    public void onRetryFail(DownloadInfo info, BaseException e) {
    }
}

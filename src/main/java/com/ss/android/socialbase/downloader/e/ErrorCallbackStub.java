/*
 * Publishes a local ErrorCallback as a RemoteErrorCallback stub. Unlike ErrorCallbackAdapter, it
 * applies no null check, so a null DownloadInfo arriving from the remote side is passed to the
 * local callback as it is.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.listener.ErrorCallback;
import com.ss.android.socialbase.downloader.b.RemoteErrorCallback;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public final class ErrorCallbackStub extends RemoteErrorCallback.Stub {
    private final ErrorCallback delegate;

    public ErrorCallbackStub(ErrorCallback errorCallback) {
        this.delegate = errorCallback;
    }

    @Override
    public final void onError(DownloadInfo downloadInfo, BaseException baseException, int status) throws RemoteException {
        this.delegate.onError(downloadInfo, baseException, status);
    }
}

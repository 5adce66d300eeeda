/*
 * Presents a RemoteErrorCallback as a local ErrorCallback, forwarding the info, exception and
 * status across to the remote side.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.listener.ErrorCallback;
import com.ss.android.socialbase.downloader.b.RemoteErrorCallback;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public final class ErrorCallbackAdapter implements ErrorCallback {
    private final RemoteErrorCallback delegate;

    public ErrorCallbackAdapter(RemoteErrorCallback remoteErrorCallback) {
        this.delegate = remoteErrorCallback;
    }

    @Override
    public final void onError(DownloadInfo downloadInfo, BaseException baseException, int status) {
        // A call with a null downloadInfo is dropped entirely and never reaches the remote side. A
        // RemoteException is printed and swallowed.
        if (downloadInfo != null) {
            try {
                this.delegate.onError(downloadInfo, baseException, status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}

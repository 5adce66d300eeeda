/*
 * Presents a ParcelableListener as a local DownloadListener2, the counterpart of
 * ProgressListenerStub. onProgress sends the int to the remote listener; a RemoteException is
 * printed and that update is lost.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.listener.DownloadListener2;
import com.ss.android.socialbase.downloader.b.ParcelableListener;

public final class RemoteProgressAdapter implements DownloadListener2 {
    private final ParcelableListener delegate;

    public RemoteProgressAdapter(ParcelableListener parcelableListener) {
        this.delegate = parcelableListener;
    }

    @Override
    public final void onProgress(int i) {
        try {
            this.delegate.onProgress(i);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

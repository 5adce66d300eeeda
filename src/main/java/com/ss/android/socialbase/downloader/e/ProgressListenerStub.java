/*
 * Publishes a local DownloadListener2 as a ParcelableListener stub. Each incoming onProgress value
 * goes straight to the listener on the thread the call arrives on, with no main-thread posting.
 */
package com.ss.android.socialbase.downloader.e;

import com.ss.android.socialbase.downloader.listener.DownloadListener2;
import com.ss.android.socialbase.downloader.b.ParcelableListener;

public final class ProgressListenerStub extends ParcelableListener.Stub {
    private final DownloadListener2 delegate;

    public ProgressListenerStub(DownloadListener2 downloadListener2) {
        this.delegate = downloadListener2;
    }

    @Override
    public final void onProgress(int i) {
        this.delegate.onProgress(i);
    }
}

/*
 * Presents a RemoteByteCounter as a local ByteCounter. The content length is passed across
 * unchanged and the remote count is returned.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.b.RemoteByteCounter;
import com.ss.android.socialbase.downloader.downloader.ByteCounter;

public final class ByteCounterAdapter implements ByteCounter {
    private final RemoteByteCounter delegate;

    public ByteCounterAdapter(RemoteByteCounter remoteByteCounter) {
        this.delegate = remoteByteCounter;
    }

    @Override
    public final int count(long contentLength) {
        try {
            return this.delegate.count(contentLength);
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed remote call reports 0 instead of throwing, so callers cannot tell a failure
            // from a real count of 0.
            return 0;
        }
    }
}

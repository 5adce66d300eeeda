/*
 * Publishes a local ByteCounter as a RemoteByteCounter stub. count passes the content length to
 * the wrapped counter unchanged and returns its result to the remote caller.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.b.RemoteByteCounter;
import com.ss.android.socialbase.downloader.downloader.ByteCounter;

public final class ByteCounterStub extends RemoteByteCounter.Stub {
    private final ByteCounter delegate;

    public ByteCounterStub(ByteCounter byteCounter) {
        this.delegate = byteCounter;
    }

    @Override
    public final int count(long contentLength) throws RemoteException {
        return this.delegate.count(contentLength);
    }
}

/*
 * Publishes a local Flag as a RemoteFlag stub so another process can query isSet, which forwards
 * straight to the wrapped Flag.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.listener.Flag;
import com.ss.android.socialbase.downloader.b.RemoteFlag;

public final class FlagStub extends RemoteFlag.Stub {
    private final Flag delegate;

    public FlagStub(Flag flag) {
        this.delegate = flag;
    }

    @Override
    public final boolean isSet() throws RemoteException {
        return this.delegate.isSet();
    }
}

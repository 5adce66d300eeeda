/*
 * Publishes a local SpeedProvider as a RemoteSpeedProvider stub. calculate passes both ints to the
 * wrapped provider in the same order and returns its long to the remote caller.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.b.RemoteSpeedProvider;
import com.ss.android.socialbase.downloader.downloader.SpeedProvider;

public final class SpeedProviderStub extends RemoteSpeedProvider.Stub {
    private final SpeedProvider delegate;

    public SpeedProviderStub(SpeedProvider speedProvider) {
        this.delegate = speedProvider;
    }

    @Override
    public final long calculate(int i, int i2) throws RemoteException {
        return this.delegate.calculate(i, i2);
    }
}

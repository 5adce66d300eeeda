/*
 * Presents a RemoteSpeedProvider as a local SpeedProvider, sending both int arguments across and
 * returning the remote long.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.b.RemoteSpeedProvider;
import com.ss.android.socialbase.downloader.downloader.SpeedProvider;

public final class SpeedProviderAdapter implements SpeedProvider {
    private final RemoteSpeedProvider delegate;

    public SpeedProviderAdapter(RemoteSpeedProvider remoteSpeedProvider) {
        this.delegate = remoteSpeedProvider;
    }

    @Override
    public final long calculate(int i, int i2) {
        try {
            return this.delegate.calculate(i, i2);
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed remote call yields 0, which callers cannot tell apart from a real result of
            // 0.
            return 0;
        }
    }
}

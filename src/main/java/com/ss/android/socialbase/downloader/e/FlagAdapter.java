/*
 * Presents a RemoteFlag as a local Flag. isSet asks the remote side on every call, and a
 * RemoteException is printed and reported as false, the same as an unset flag.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.listener.Flag;
import com.ss.android.socialbase.downloader.b.RemoteFlag;

public final class FlagAdapter implements Flag {
    private final RemoteFlag delegate;

    public FlagAdapter(RemoteFlag remoteFlag) {
        this.delegate = remoteFlag;
    }

    @Override
    public final boolean isSet() {
        try {
            return this.delegate.isSet();
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }
}

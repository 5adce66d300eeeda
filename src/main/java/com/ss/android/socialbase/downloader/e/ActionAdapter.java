/*
 * Lets local code call a RemoteAction through the local Action interface. A RemoteException from
 * the remote side is printed and swallowed, so execute never throws it to the caller.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.listener.Action;
import com.ss.android.socialbase.downloader.b.RemoteAction;

public final class ActionAdapter implements Action {
    private final RemoteAction delegate;

    public ActionAdapter(RemoteAction remoteAction) {
        this.delegate = remoteAction;
    }

    @Override
    public final void execute() {
        try {
            this.delegate.execute();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

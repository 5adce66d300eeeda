/*
 * Exposes a local Action as a RemoteAction stub so another process can invoke it. execute forwards
 * straight to the wrapped Action on whatever thread delivers the call.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.listener.Action;
import com.ss.android.socialbase.downloader.b.RemoteAction;

public final class ActionStub extends RemoteAction.Stub {
    private final Action delegate;

    public ActionStub(Action action) {
        this.delegate = action;
    }

    @Override
    public final void execute() throws RemoteException {
        this.delegate.execute();
    }
}

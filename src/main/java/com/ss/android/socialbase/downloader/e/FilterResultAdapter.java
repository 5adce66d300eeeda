/*
 * Presents a RemoteFilterResult as a local FilterResult. Both calls go to the remote object, and a
 * RemoteException is printed instead of thrown.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.filter.FilterResult;
import com.ss.android.socialbase.downloader.b.RemoteFilterResult;

import java.util.List;

public final class FilterResultAdapter implements FilterResult {
    private final RemoteFilterResult delegate;

    public FilterResultAdapter(RemoteFilterResult remoteFilterResult) {
        this.delegate = remoteFilterResult;
    }

    @Override
    public final boolean matches() {
        try {
            return this.delegate.matches();
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed match query reads as no match.
            return false;
        }
    }

    @Override
    public final void addUrls(List<String> list) {
        // The list is handed to the remote call. If the call fails, the remote side does not get
        // these URLs and the caller is not told.
        try {
            this.delegate.addUrls(list);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}

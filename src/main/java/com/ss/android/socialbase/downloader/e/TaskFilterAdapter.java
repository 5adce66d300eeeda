/*
 * Presents a RemoteTaskFilter as a local TaskFilter. The FilterResult argument is wrapped in a
 * FilterResultStub so the remote filter can call matches and addUrls back in this process, and a
 * null argument stays null.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.filter.FilterResult;
import com.ss.android.socialbase.downloader.b.RemoteTaskFilter;
import com.ss.android.socialbase.downloader.filter.TaskFilter;

public final class TaskFilterAdapter implements TaskFilter {
    private final RemoteTaskFilter delegate;

    public TaskFilterAdapter(RemoteTaskFilter remoteTaskFilter) {
        this.delegate = remoteTaskFilter;
    }

    @Override
    public final boolean filter(FilterResult filterResult) {
        try {
            return this.delegate.filter(filterResult == null ? null : new FilterResultStub(filterResult));
        } catch (RemoteException e) {
            e.printStackTrace();
            // A failed remote call counts as the filter returning false.
            return false;
        }
    }
}

/*
 * Publishes a local TaskFilter as a RemoteTaskFilter stub, the mirror of TaskFilterAdapter.
 */
package com.ss.android.socialbase.downloader.e;

import android.os.RemoteException;

import com.ss.android.socialbase.downloader.filter.FilterResult;
import com.ss.android.socialbase.downloader.b.RemoteFilterResult;
import com.ss.android.socialbase.downloader.b.RemoteTaskFilter;
import com.ss.android.socialbase.downloader.filter.TaskFilter;

public final class TaskFilterStub extends RemoteTaskFilter.Stub {
    private final TaskFilter delegate;

    public TaskFilterStub(TaskFilter taskFilter) {
        this.delegate = taskFilter;
    }

    @Override
    public final boolean filter(RemoteFilterResult remoteFilterResult) throws RemoteException {
        TaskFilter taskFilter = this.delegate;
        // An incoming RemoteFilterResult is wrapped in a FilterResultAdapter, so the local filter
        // works with a plain FilterResult whose calls go back to the remote object. A null
        // argument is passed on as null.
        FilterResult filterResult = null;
        if (remoteFilterResult != null) {
            filterResult = new FilterResultAdapter(remoteFilterResult);
        }
        return taskFilter.filter(filterResult);
    }
}

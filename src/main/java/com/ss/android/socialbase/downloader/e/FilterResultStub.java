/*
 * Publishes a local FilterResult as a RemoteFilterResult stub, and matches and addUrls forward
 * directly to it. TaskFilterAdapter uses it so a remote filter can call back into a local result.
 */
package com.ss.android.socialbase.downloader.e;

import com.ss.android.socialbase.downloader.filter.FilterResult;
import com.ss.android.socialbase.downloader.b.RemoteFilterResult;

import java.util.List;

public final class FilterResultStub extends RemoteFilterResult.Stub {
    private final FilterResult delegate;

    @Override
    public final boolean matches() {
        return this.delegate.matches();
    }

    public FilterResultStub(FilterResult filterResult) {
        this.delegate = filterResult;
    }

    @Override
    public final void addUrls(List<String> list) {
        this.delegate.addUrls(list);
    }
}

package com.ss.android.socialbase.downloader.filter;

import java.util.List;

/**
 * Result handed to a TaskFilter: whether the task matched, and a sink for extra urls to try.
 */
public interface FilterResult {
    boolean matches();

    void addUrls(List<String> urls);
}

package com.ss.android.socialbase.downloader.filter;

/**
 * Decides whether a download task goes on, given the result of its url check.
 */
public interface TaskFilter {
    boolean filter(FilterResult filterResult);
}

/*
 * Download-and-lookup cache keyed by string: start fetching a URL under a key, then ask whether it
 * is cached and where.
 */
package com.ss.android.application.article.video.api;

import com.ss.android.socialbase.downloader.filter.TaskFilter;

public interface VideoCacheStore {
    void startDownload(String key, String url, TaskFilter taskFilter);

    String getCachePath(String key);

    boolean isCached(String key);
}

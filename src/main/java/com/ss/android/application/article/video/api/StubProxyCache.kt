/*
 * A VideoCacheStore that reports nothing as cached, returns a fixed path for any key and never
 * downloads.
 */
package com.ss.android.application.article.video.api

import com.ss.android.socialbase.downloader.filter.TaskFilter

internal class StubProxyCache : VideoCacheStore {
    override fun isCached(key: String) = false

    override fun getCachePath(key: String) = "StubResult"

    override fun startDownload(key: String, url: String, taskFilter: TaskFilter?) = Unit
}

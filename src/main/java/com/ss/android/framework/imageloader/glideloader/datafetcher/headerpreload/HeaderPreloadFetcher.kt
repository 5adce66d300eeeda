/*
 * Hands Glide an input stream that an ImageStream already holds instead of fetching anything.
 * loadData reports it ready at once on the calling thread. Neither cancel nor cleanup closes the
 * stream, so closing it stays with whoever built the ImageStream.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher.headerpreload

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.ss.android.framework.imageloader.base.model.ImageStream
import java.io.InputStream

/**
 * 用于图片预加载的fetcher
 * 注入图片的Headers
 * */
class HeaderPreloadFetcher(private val headerPreloadInputStream: ImageStream) : DataFetcher<InputStream> {
    override fun getDataSource(): DataSource = DataSource.REMOTE

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun cancel() {
    }

    override fun cleanup() {
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        callback.onDataReady(headerPreloadInputStream.inputStream)
    }

    companion object {
        var TAG = "OkHttpUrlFetcher"
    }
}

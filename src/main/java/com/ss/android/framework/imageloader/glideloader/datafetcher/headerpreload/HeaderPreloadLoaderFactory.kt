/*
 * Builds HeaderPreloadLoader instances for Glide's registry. It keeps only the application context
 * taken in the constructor, so the factory never keeps a shorter-lived Activity context alive.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher.headerpreload

import android.content.Context
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.ss.android.framework.imageloader.base.model.ImageStream
import java.io.InputStream

class HeaderPreloadLoaderFactory(context: Context) : ModelLoaderFactory<ImageStream, InputStream> {
    private val context: Context = context.applicationContext

    /**
     * @param multiFactory 如果当前loaderFactory初始化实例需要依赖其他实例，可以通过MultiModelLoaderFactory获取，避免重复创建的问题
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ImageStream, InputStream> {
        // Each build call returns a new loader, and multiFactory is not consulted because this
        // loader needs no other loader.
        return HeaderPreloadLoader(context)
    }

    override fun teardown() {
    }
}

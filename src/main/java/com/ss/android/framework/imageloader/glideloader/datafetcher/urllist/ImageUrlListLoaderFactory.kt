/*
 * Lets Glide load ImageCacheKey models by building ImageUrlListModelLoader instances that stream
 * image bytes through the given Retrofit Client. Each build call ignores multiFactory and makes a
 * new loader that shares this factory's client, clientType and application context. Teardown is
 * empty, so this factory never closes or releases the client.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher.urllist

import android.content.Context
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bytedance.retrofit2.client.Client
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.statistics.ClientType
import java.io.InputStream

class ImageUrlListLoaderFactory(context: Context,
                                private val client: Client,
                                private val clientType: ClientType
) : ModelLoaderFactory<ImageCacheKey, InputStream> {
    private val context: Context

    init {
        this.context = context.applicationContext
    }

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ImageCacheKey, InputStream> {
        return ImageUrlListModelLoader(context, client, clientType)
    }

    override fun teardown() {
    }

}

/*
 * Supplies Glide with loaders that turn a GlideUrl into an InputStream through
 * RetrofitModelLoader, using the injected Retrofit Client and a ClientType tag. Each loader that
 * build returns carries the same client, clientType and application context as this factory, and
 * teardown releases nothing.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher.url

import android.content.Context
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bytedance.retrofit2.client.Client
import com.ss.android.framework.imageloader.base.statistics.ClientType
import java.io.InputStream

class UrlModelLoaderFactory(context: Context,
                            private val client: Client,
                            private val clientType: ClientType
) : ModelLoaderFactory<GlideUrl, InputStream> {
    private val context: Context

    init {
        // Keeps only the application context, so loaders built here do not hold on to an Activity
        // or other short-lived context.
        this.context = context.applicationContext
    }

    /**
     * multiFactory is unused. Each call returns a new RetrofitModelLoader sharing this client
     * and clientType.
     */
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
        return RetrofitModelLoader(context, clientType, client)
    }

    override fun teardown() {
    }

}

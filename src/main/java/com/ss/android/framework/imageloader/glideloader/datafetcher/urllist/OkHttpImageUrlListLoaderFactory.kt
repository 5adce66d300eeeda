/*
 * Builds UrlListModelLoader instances for ImageCacheKey models, and these loaders request images
 * through an OkHttp Call.Factory without going through Retrofit. If callFactory is null, the
 * factory falls back to a single OkHttpClient that all instances share.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher.urllist

import android.content.Context
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import okhttp3.Call
import okhttp3.OkHttpClient
import java.io.InputStream

/**
 * 不经过retrofit直接使用OkHttpClient请求的
 */
class OkHttpImageUrlListLoaderFactory(context: Context, private val callFactory : Call.Factory?) :
        ModelLoaderFactory<ImageCacheKey, InputStream> {

    private val context = context.applicationContext

    companion object {
        /**
         * Created lazily on first use, which happens only when a factory was given a null
         * callFactory. The companion object makes it shared by all instances.
         */
        private val internalClient : Call.Factory by lazy {
            OkHttpClient()
        }
    }

    override fun build(multiFactory:MultiModelLoaderFactory): ModelLoader<ImageCacheKey, InputStream> {
        val c = callFactory ?: internalClient
        return UrlListModelLoader(context, c)
    }

    override fun teardown() {
    }

}

/*
 * Builds UrlModelLoader instances backed by the caller's Call.Factory. When that is null, it uses
 * one OkHttpClient kept in the companion object, created lazily on first need and shared by every
 * factory instance.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher.url

import android.content.Context
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream
import okhttp3.Call
import okhttp3.OkHttpClient

class OkHttpUrlLoaderFactory(context: Context, var client: Call.Factory?) : ModelLoaderFactory<GlideUrl, InputStream>{
    private val context: Context = context.applicationContext

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
        // client is read on each build, so reassigning it only affects loaders built afterwards.
        return UrlModelLoader(context, client ?: internalClient)
    }

    override fun teardown() {
    }

    companion object {
        private val internalClient: Call.Factory by lazy { OkHttpClient() }
    }
}

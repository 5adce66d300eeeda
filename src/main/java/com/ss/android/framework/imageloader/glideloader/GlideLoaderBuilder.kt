/*
 * Configures and initializes the process-wide Glide instance from an ImageLoaderOption and returns
 * the GlideLoader built on it. build() first fills a GlideBuilder with log level, caches, bitmap
 * pool and disk executor. It then calls Glide.init and fixes the view tag id. After that it
 * registers model loaders on Glide's registry, choosing the network stack from the option flags.
 * The disk cache is created lazily and handed to Glide through DiskCacheProvider. build() also
 * stores the new loader in GlideLoader.INSTANCE, so building again replaces the shared instance.
 */
package com.ss.android.framework.imageloader.glideloader

import android.util.Log
import app.buzz.share.lite.R
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.executor.GlideExecutor
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.target.ViewTarget
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.ImageLoaderOption
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.model.ImageStream
import com.ss.android.framework.imageloader.base.statistics.ClientType
import com.ss.android.framework.imageloader.glideloader.datafetcher.headerpreload.HeaderPreloadLoaderFactory
import com.ss.android.framework.imageloader.glideloader.datafetcher.url.OkHttpUrlLoaderFactory
import com.ss.android.framework.imageloader.glideloader.datafetcher.url.UrlModelLoaderFactory
import com.ss.android.framework.imageloader.glideloader.datafetcher.urllist.ImageUrlListLoaderFactory
import com.ss.android.framework.imageloader.glideloader.datafetcher.urllist.OkHttpImageUrlListLoaderFactory
import com.ss.android.framework.imageloader.glideloader.fetch.ImageUrlListLoader
import com.ss.android.framework.imageloader.glideloader.fetch.OkHttpImageUrlLoader
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import java.io.InputStream
import java.util.concurrent.TimeUnit

class GlideLoaderBuilder(val imageLoaderOption: ImageLoaderOption) {

    /**
     * Lazy, so the disk cache is created only when Glide first asks for it through
     * DiskCacheProvider and is reused afterwards. With no configured size it falls back to
     * BaseImageLoader.maxDiskCacheSize.
     */
    internal val diskCache by lazy {
        DiskLruCacheWrapper.create(
            imageLoaderOption.diskCacheDir, imageLoaderOption.cacheSizeLimit ?: BaseImageLoader.maxDiskCacheSize
        )
    }

    fun build(): BaseImageLoader {
        val builder = GlideBuilder()
        // monitorEnabled only changes Glide's log verbosity: DEBUG when set, ERROR otherwise.
        val logLevel = if (imageLoaderOption.monitorEnabled) Log.DEBUG else Log.ERROR
        builder.setLogLevel(logLevel)
            .setIsActiveResourceRetentionAllowed(imageLoaderOption.activeResourceRetentionAllowed)
            .setDiskCache(DiskCacheProvider(this))
        // Without a memoryCacheSize, Glide keeps its default memory cache.
        imageLoaderOption.memoryCacheSize?.also {
            builder.setMemoryCache(LruResourceCache(it))
        }
        imageLoaderOption.config?.also {
            // The inner it shadows config; here it is config.limit, used as the bitmap pool size.
            it.limit?.also {
                builder.setBitmapPool(LruBitmapPool(it))
            }
            // The disk cache executor's thread count comes from config.count; this runs whenever
            // config is set, even without a limit.
            builder.setDiskCacheExecutor(GlideExecutor.newDiskCacheExecutor(it.count, "disk-cache", GlideExecutor.UncaughtThrowableStrategy.DEFAULT))
        }

        try {
            Glide.init(imageLoaderOption.context, builder)
        } catch (ex: Exception) {
            // A failed init is only printed and build() goes on; the Glide.get calls below then
            // use whatever instance Glide has, creating a default one if none exists.
            ex.printStackTrace()
        }
        try {
            // Glide rejects a tag id change after one is set or after a view target has been used,
            // so a late or repeated build reports that through the exception handler.
            ViewTarget.setTagId(R.id.glide_custom_view_target_tag)
        } catch (e: Exception) {
            imageLoaderOption.exceptionHandler?.onException(e)
        }

        // With the ByteGlide data fetchers on, a locally built client on imageNetworkPool is used
        // and any supplied httpClient is ignored.
        if (imageLoaderOption.byteGlideDataFetcherEnabled) {
            if (imageLoaderOption.byteGlideDataFetcherOkHttpEnabled) {
                // 20-second read, write and connect timeouts; calls run on imageNetworkPool and
                // BackupImageDns resolves hosts.
                val okHttpClient: OkHttpClient = OkHttpClient.Builder().readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS).connectTimeout(20L, TimeUnit.SECONDS).dispatcher(
                        Dispatcher(imageLoaderOption.imageNetworkPool)
                    ).dns(BackupImageDns(imageLoaderOption)).build()
                // prepend puts this loader ahead of any already registered for ImageCacheKey to
                // InputStream.
                Glide.get(imageLoaderOption.context).registry.prepend(ImageCacheKey::class.java, InputStream::class.java, OkHttpImageUrlLoader.Factory(okHttpClient))
            } else {
                Glide.get(imageLoaderOption.context).registry.prepend(ImageCacheKey::class.java, InputStream::class.java, ImageUrlListLoader.Factory())
            }
        } else {
            imageLoaderOption.httpClient?.run {
                Glide.get(imageLoaderOption.context).registry.prepend(
                    ImageCacheKey::class.java, InputStream::class.java, ImageUrlListLoaderFactory(
                        imageLoaderOption.context, this, imageLoaderOption.clientType ?: ClientType.CORNET
                    )
                )
                // replace drops Glide's existing GlideUrl loaders, so plain URL loads also go
                // through the supplied client; clientType defaults to CORNET.
                Glide.get(imageLoaderOption.context).registry.replace(
                    GlideUrl::class.java,
                    InputStream::class.java,
                    UrlModelLoaderFactory(imageLoaderOption.context, this, imageLoaderOption.clientType ?: ClientType.CORNET)
                )
            } ?: run {
                // Same timeouts and DNS as the ByteGlide branch, but calls are dispatched on
                // imageFetchingPool.
                val okHttpClient: OkHttpClient = OkHttpClient.Builder()
                    .readTimeout(20L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .connectTimeout(20L, TimeUnit.SECONDS)
                        .dispatcher(Dispatcher(imageLoaderOption.imageFetchingPool))
                    .dns(BackupImageDns(imageLoaderOption))
                    .build()

                Glide.get(imageLoaderOption.context).registry.prepend(
                    ImageCacheKey::class.java, InputStream::class.java, OkHttpImageUrlListLoaderFactory(imageLoaderOption.context, okHttpClient)
                )
                Glide.get(imageLoaderOption.context).registry.replace(
                    GlideUrl::class.java, InputStream::class.java,
                    OkHttpUrlLoaderFactory(imageLoaderOption.context, okHttpClient)
                )
            }
        }

        // Registered in every branch, so ImageStream models always load through the header preload
        // factory.
        Glide.get(imageLoaderOption.context)
            .registry.prepend(
                ImageStream::class.java, java.io.InputStream::class.java,
                HeaderPreloadLoaderFactory(imageLoaderOption.context)
            )

        GlideLoader(this).apply {
            // Each call to build() overwrites this shared instance.
            GlideLoader.INSTANCE = this
        }
        return GlideLoader.INSTANCE
    }

    private class DiskCacheProvider(private val builder: GlideLoaderBuilder) : DiskCache.Factory {
        override fun build(): DiskCache {
            // Every call returns the same lazy instance, so Glide never gets two caches over one
            // directory.
            return builder.diskCache
        }
    }

}

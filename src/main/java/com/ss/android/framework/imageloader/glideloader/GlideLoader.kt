/*
 * Provides the Glide-backed image loader. Each with or getDefault call wraps a Glide request
 * manager in GlideImageLoader and falls back to EmptyImageLoader if Glide throws. Disk lookups use
 * the DiskCache from the builder, keyed by GlideUrl for URL strings and by ObjectKey for
 * ImageCacheKey values. init prunes stored crop records whose images are gone, and getDatabase
 * reads those records back by key.
 */
package com.ss.android.framework.imageloader.glideloader

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.SafeKeyGenerator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.signature.ObjectKey
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.imageloader.base.RequestManager
import com.ss.android.framework.imageloader.base.db.AiCropInfo
import com.ss.android.framework.imageloader.base.db.AiCropInfoDao
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.recycle.ImageLogger
import com.ss.android.framework.imageloader.base.recycle.Preconditions
import com.ss.android.framework.imageloader.base.statistics.InfoCollector
import java.io.File

class GlideLoader(builder: GlideLoaderBuilder) : BaseImageLoader(builder.imageLoaderOption) {

    val statistics = InfoCollector()

    /**
     * Taken from the builder in init below and used by both getCacheFile overloads.
     */
    val diskCache: DiskCache

    init {
        diskCache = builder.diskCache
    }

    companion object {
        /**
         * Must be assigned before getInstance is called; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        @SuppressLint("StaticFieldLeak")
        lateinit var INSTANCE: GlideLoader

        @JvmStatic
        fun getInstance(): GlideLoader = INSTANCE
    }

    // Removes stored crop records whose images are no longer in the disk cache.
    override fun init(context: Context) {
        // Any exception from the DAO or from the cache lookups is printed and swallowed, so init
        // does not fail its caller.
        try {
            ServiceRegistry.getFirst(AiCropInfoDao::class.java).apply {
                val count = count()
                ImageLogger.logInfo("GlideLoader", "clearAiCropCache", "db cacheCount = $count")
                // Cleanup only runs once more than 500 records are stored; at 500 or fewer, stale
                // entries stay in the table.
                if (count > 500) {
                    val beginTime = System.currentTimeMillis()
                    val needClearItems = mutableListOf<AiCropInfo>()
                    val allCropInfo = all
                    val empty = mutableListOf<String>()
                    val defaultLoader = ImageLoaderServiceManager.getDefaultLoader()
                    for (item in allCropInfo) {
                        // Looks up only delegate_key, with an empty URL list, through the default
                        // loader rather than through this instance's diskCache.
                        val cacheFile = defaultLoader.getCacheFile(ImageCacheKey(urls = empty, key = item.delegate_key))
                        // A record is kept only when its file exists; a null result or a missing
                        // file marks it for deletion.
                        if (cacheFile != null && cacheFile.exists()) {
                            continue
                        } else {
                            needClearItems.add(item)
                            ImageLogger.logInfo("GlideLoader", "clearAiCropCache", "${item.delegate_key} is not in cache")
                        }
                    }
                    if (needClearItems.size > 0) {
                        delete(needClearItems)
                        ImageLogger.logInfo("GlideLoader", "clearAiCropCache", "clear cache size = ${needClearItems.size}")

                    }
                    ImageLogger.logInfo("GlideLoader", "clearAiCropCache", "clear cache cost time = ${System.currentTimeMillis() - beginTime}")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun with(context: Context): RequestManager {
        return try {
            // Application contexts are swapped for the listener's context first, so Glide binds
            // the request to that context's lifecycle instead of the application's.
            val requestManager = Glide.with(replaceContext(context))
            GlideImageLoader(
                requestManager,
                this
            )
        } catch (e: Throwable) {
            // Glide.with throws for a destroyed activity, among other cases. Returning the no-op
            // loader keeps callers from crashing, and their loads then do nothing.
            EmptyImageLoader
        }
    }

    override fun with(activity: Activity): RequestManager {
        return try {
            val requestManager = Glide.with(activity)
            GlideImageLoader(
                requestManager,
                this
            )
        } catch (e: Throwable) {
            EmptyImageLoader
        }
    }

    override fun with(fragment: Fragment): RequestManager {
        return try {
            val requestManager = Glide.with(fragment)
            GlideImageLoader(
                requestManager,
                this
            )
        } catch (e: Throwable) {
            return EmptyImageLoader
        }
    }

    override fun with(fragmentActivity: FragmentActivity): RequestManager {
        return try {
            val requestManager = Glide.with(fragmentActivity)
            GlideImageLoader(
                requestManager,
                this
            )
        } catch (e: Throwable) {
            return EmptyImageLoader
        }
    }

    override fun with(view: View): RequestManager {
        return try {
            // Uses the view's context instead of Glide.with(view), so the request is bound to that
            // context rather than to an enclosing fragment.
            val requestManager = Glide.with(replaceContext(view.context))
            GlideImageLoader(
                requestManager,
                this
            )
        } catch (e: Throwable) {
            EmptyImageLoader
        }
    }

    override fun getDefault(): RequestManager {
        return try {
            val requestManager = Glide.with(replaceContext(appContext))
            GlideImageLoader(
                requestManager,
                this
            )
        } catch (e: Throwable) {
            EmptyImageLoader
        }
    }

    override fun isInitialized(): Boolean {
        initialized = true
        return true
    }

    override fun clearCache() {
        // Clears only Glide's memory cache and leaves the disk cache in place; Glide requires this
        // call on the main thread.
        Glide.get(appContext).clearMemory()
    }

    override fun trimMemory(level: Int) {
        // Compares initialized against true through Preconditions.checkCalled before trimming; in
        // this class only isInitialized sets it.
        Preconditions.checkCalled(initialized, true, "supportTrimMemory")
        Glide.get(appContext).trimMemory(level)
    }

    override fun getCacheFile(url: String?): File? {
        if (url != null) {
            // An absolute local path is returned as a file directly.
            if (url.startsWith("/")) {
                // The file is returned without checking that it exists.
                return File(url)
            }
            try {
                // An empty or invalid URL makes GlideUrl or the lookup throw; that is logged and
                // null is returned.
                val cacheKey = GlideUrl(url)
                return diskCache.get(cacheKey)
            } catch (e: Exception) {
                ImageLogger.logError("GlideLoader", "findInDisk", "", e)
            }
        }
        return null
    }

    override fun getCacheFile(key: ImageCacheKey?): File? {
        key ?: return null
        try {
            if (debugEnabled) {
                // When debugEnabled is set, computes the file name the disk cache derives from
                // this key so that log lines can be matched to files.
                val keyCache = SafeKeyGenerator().getSafeKey(ObjectKey(key))
                ImageLogger.logInfo("GlideLoader", "findInDisk", "url is :$key,file name is $keyCache")
            }
            // ObjectKey builds its disk cache key from the ImageCacheKey's toString, so only keys
            // with the same string form find the same file.
            return diskCache.get(ObjectKey(key))
        } catch (e: Exception) {
            ImageLogger.logError("GlideLoader", "findInDisk", "", e)
        }
        return null
    }


    override fun getDatabase(context: Context, key: ImageCacheKey?): AiCropInfo? {
        // Only a String key is looked up; a null ImageCacheKey or a key of another type gives null
        // without touching the DAO, and context is not used.
        val key = key?.key
        return if (key is String) {
            ServiceRegistry.getFirst(AiCropInfoDao::class.java).findByKey(key)
        } else {
            null
        }
    }

    private fun replaceContext(context: Context): Context {
        var context = context
        // Only Application contexts are replaced; if the listener or its context is null, the
        // Application is kept.
        if (context is Application) {
            val contextGetter = listener
            if (contextGetter != null) {
                val tmpContext = contextGetter.getContext()
                if (tmpContext != null) {
                    context = tmpContext
                }
            }
        }
        return context
    }

}

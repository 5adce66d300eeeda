/*
 * Holds the registered image loaders by name and hands out a default one. While the initialized
 * flag is still false, it first runs a registered ImageLoadTask.
 */
package com.ss.android.framework.imageloader.base

import com.bytedance.i18n.cache.ServiceRegistry
import java.util.concurrent.atomic.AtomicBoolean

class ImageLoaderServiceManager private constructor() {
    companion object {
        @Volatile
        @JvmField
        var initialized = AtomicBoolean(false)
        @JvmField
        val lock = Any()
        val INSTANCE = ImageLoaderServiceManager()

        @JvmStatic
        fun getDefaultLoader(): ImageLoader {
            if (!initialized.get()) {
                ServiceRegistry.getFirstOrNull(ImageLoadTask::class.java)?.run()
            }
            return INSTANCE._getDefaultLoader()
        }
    }


    val loaders: MutableMap<String, ImageLoader> = mutableMapOf()
    private var defaultLoader: ImageLoader? = null


    fun _getDefaultLoader(): ImageLoader {
        if (defaultLoader == null) {
            synchronized(ImageLoaderServiceManager::javaClass) {
                if (defaultLoader == null) {
                    // mutableMapOf keeps insertion order, so the first loader put into loaders
                    // becomes the default. With an empty map, next() throws
                    // NoSuchElementException.
                    val firstKey = loaders.keys.iterator().next()
                    defaultLoader = loaders[firstKey]!!
                }
            }
        }
        return defaultLoader!!
    }
}

/*
 * Keeps one process-wide ImageCacheManager that fixes two paths: a hashed image cache under the
 * app cache directory and a splash cache on external storage. It creates both folders at
 * construction when storage is available, and sums their sizes on request.
 */
package com.ss.android.framework.image.manager

import android.content.Context
import android.os.Environment
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.ss.android.utils.app.AppUtils
import java.io.File

class ImageCacheManager(private val context: Context) {

    companion object {
        @Volatile
        private var mInstance: ImageCacheManager? = null
        /**
         * Get ImageCacheManager Singleton
         */
        fun getInstance(context: Context): ImageCacheManager {
            if (mInstance == null) {
                synchronized(ImageCacheManager::javaClass) {
                    // The check is repeated under the lock with a volatile field, so concurrent
                    // first calls build one instance. Only the first caller's context is used,
                    // reduced to its application context when there is one.
                    if(mInstance==null){
                        mInstance =
                            ImageCacheManager(context.applicationContext ?: context)
                    }
                }
            }
            return mInstance!!
        }
    }

    private val cache: String

    private val savePhoto: String

    private val splashCache: String

    init {
        this.cache = context.cacheDir.absolutePath + "/hashedimages/"

        this.savePhoto = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        )
            .absolutePath


        this.splashCache = Environment.getExternalStorageDirectory().path + "/Android/data/" +
            AppConfig.hostSuffix + "/cache/"
        // Folder creation failures are swallowed so construction still succeeds. The paths are
        // kept even if the folders don't exist.
        try {
            ensureCreated()
        } catch (e: Exception) {

        }

    }

    /** The folders CacheSizeCalculator clears: the hashed images, and the splash cache outside. */
    @JvmField
    val cacheDir: String = cache

    @JvmField
    val externalCacheDir: String = splashCache

    private fun ensureCreated() {

        if (!AppUtils.isStorageAvailable()) {
            return
        }
        val cacheDir = File(cache)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        val splashDir = File(splashCache)
        if (!splashDir.exists()) {
            splashDir.mkdirs()
        }
    }

    /**
     * Adds the sizes of both folders. A throw from either call returns whatever was summed before
     * it, so a failure on the splash folder still reports the hashed images size.
     */
    fun getCacheSize(): Long {
        var size: Long = 0
        try {
            size += AppUtils.getFileSize(File(cache), false)
            size += AppUtils.getFileSize(File(splashCache), false)
        } catch (e: Throwable) {

        }

        return size
    }
}

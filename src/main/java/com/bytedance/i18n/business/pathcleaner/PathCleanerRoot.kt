/*
 * Computes the HPath folder beside the app's disk cache directory once, on first use of the
 * object; the cleaners use it as their root.
 */
package com.bytedance.i18n.business.pathcleaner

import com.bytedance.hpath.AppContextHolder
import com.bytedance.hpath.StorageUtils
import java.io.File

object PathCleanerRoot {

    @JvmField
    val rootPath: String

    init {
        val applicationContext = AppContextHolder.context
        val cacheDir = StorageUtils.getDiskCacheDir(applicationContext, false)!!.parentFile
        val path = cacheDir.absolutePath + File.separator + "HPath"
        rootPath = path
    }
}

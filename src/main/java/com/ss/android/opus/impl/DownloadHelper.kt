/*
 * Keeps process-wide download state: the application, a cache path copied from StoragePaths, and a
 * map from caller keys to numeric task ids. init must run before getDownloadInfo, which returns
 * null while cachePath is unset. getDownloadInfo and stopDownload both return early for keys
 * missing from taskIdByKey.
 */
package com.ss.android.opus.impl

import android.app.Application
import android.content.Context

import com.ss.android.opus.util.StoragePaths
import com.ss.android.socialbase.downloader.database.c
import com.ss.android.socialbase.downloader.downloader.b
import com.ss.android.socialbase.downloader.downloader.f
import com.ss.android.socialbase.downloader.downloader.h
import com.ss.android.socialbase.downloader.model.DownloadInfo

object DownloadHelper {
    @JvmField
    var application: Application? = null
    @JvmField
    var maxConcurrent: Int = 5
    @JvmField
    var cachePath: String? = null
    @JvmField
    var initialized: Boolean = false
    @JvmField
    val taskIdByKey: MutableMap<String, Int> = mutableMapOf()

    @JvmField
    val speedPolicy: h = DefaultSpeedPolicy

    fun stopDownload(key: String) {
        // Unknown keys are ignored rather than reported.
        val id = taskIdByKey[key] ?: return
        f.a(application).a(id)
    }

    fun init(context: Application, isDebug: Boolean) {
        application = context
        // Paths are built only the first time, so calling init again keeps the existing
        // StoragePaths values.
        if (StoragePaths.cachePath == null) {
            StoragePaths.initPaths(context, false)
        }
        cachePath = StoragePaths.cachePath
    }

    fun getDownloadInfo(context: Context, key: String): DownloadInfo? {
        val path = cachePath ?: return null
        val id = taskIdByKey[key] ?: return null
        var info: DownloadInfo? = f.a(context).c(id)
        if (info == null) {
            // fall back to the stored record looked up by key and save path
            val store = c()
            val downloadId = b.a(key, path)
            // A zero result is treated as no record, which leaves info null.
            if (downloadId != 0) {
                info = store.c(downloadId)
            }
        }
        return info
    }

    object DefaultSpeedPolicy : h {
        /**
         * Returns 1 for every length.
         */
        override fun a(length: Long): Int {
            return 1
        }
    }
}

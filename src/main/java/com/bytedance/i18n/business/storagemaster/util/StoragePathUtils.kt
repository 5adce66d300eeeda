/*
 * Resolves app storage roots as absolute path strings. It returns an empty string when external
 * storage is not mounted or a directory is unavailable.
 */
package com.bytedance.i18n.business.storagemaster.util

import android.content.Context
import android.os.Build
import android.os.Environment
import java.io.File

object StoragePathUtils {
    private fun isExternalStorageUnmounted(): Boolean {
        return Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()
    }

    fun getInternalDataDir(context: Context): String {
        // Context.dataDir exists only from API 24 (N), so older versions read the path from
        // applicationInfo.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            context.applicationInfo.dataDir
        } else {
            toAbsolutePathOrEmpty(context.dataDir)
        }
    }

    fun getExternalCacheDirPath(context: Context): String {
        if (isExternalStorageUnmounted()) {
            return ""
        }

        val externalCacheDir = context.externalCacheDir ?: return ""
        // Returns the parent of the external cache dir, which is the app-specific external root
        // above cache.
        return toAbsolutePathOrEmpty(externalCacheDir.parentFile)
    }

    fun getExternalFilesDirPath(context: Context): String {
        if (isExternalStorageUnmounted()) {
            return ""
        }
        // Passing null asks for the root of the app-specific external files directory.
        return toAbsolutePathOrEmpty(context.getExternalFilesDir(null))
    }

    fun toAbsolutePathOrEmpty(file: File?): String {
        if (file == null) {
            return ""
        }
        return file.absolutePath
    }
}

/*
 * Builds the cache and temp directory paths under the app's internal files directory; both stay
 * null until initPaths is called.
 */
package com.ss.android.opus.util

import android.content.Context

import java.io.File

object StoragePaths {
    @JvmField
    var cachePath:String? = null
    @JvmField
    var tempPath:String? = null

    public fun initPaths(context: Context, etPath:Boolean) {
        cachePath = context.filesDir.absolutePath + File.separator + StorageDirs.CACHE_DIR
        tempPath = context.filesDir.absolutePath + File.separator + StorageDirs.TEMP_DIR
    }
}

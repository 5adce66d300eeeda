package com.ss.android.ttvideo.wrapper

import android.content.Context
import com.ss.ttvideoengine.TTVideoEngine
import java.io.File

/**
 * 音乐缓存
 */
object MusicCache {

    var isEnabled = false
    var cacheMode = 1
    var isPrepared = false
        private set
    private var cacheSizeMb = 50
    /** True once initCache has configured the engine's cache. */
    var isInited = false
        private set

    @Synchronized
    fun initCache(context: Context) {
        // Only the first call whose directory exists or can be created configures the engine. If
        // the directory can't be made, isInited stays false and a later call tries again.
        if (!isInited) {
            val dir = context.externalCacheDir?.let {
                File(it, "/cache/music-cache")
            } ?: File(context.cacheDir, "/music-cache")
            if (dir.exists() || dir.mkdirs()) {
                // Engine options by numeric key: cache directory, cache size in bytes, then further settings
                TTVideoEngine.setStringValue(0, dir.path)
                // 50 MB is passed as bytes: 50 * 1024 * 1024 = 52,428,800.
                TTVideoEngine.setIntValue(1, cacheSizeMb * 1024 * 1024)
                TTVideoEngine.setIntValue(2, 10)
                TTVideoEngine.setIntValue(3, 10)
                TTVideoEngine.setIntValue(11, 4)
                isInited = true
            }
        }
    }
}

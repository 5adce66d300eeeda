/*
 * Starts the video engine's data loader once it succeeds and queues download tasks with the
 * engine, choosing which engine call to use by whether a target directory is given.
 */
package com.ss.android.ttvideo.wrapper

import android.content.Context
import com.ss.ttvideoengine.TTVideoEngine
import java.io.File

object TTVideoLoader {
    @JvmField
    var loaderType = 0
    var started = false
        private set

    @JvmStatic
    fun startLoader(context: Context) {
        // An exception from starting is swallowed and started stays false, so a later call tries
        // again.
        try {
            if (!started) {
                TTVideoEngine.startDataLoader(context)
                started = true
            }
        } catch (ignore: Exception) {
        }
    }

    fun addDownloadTask(videoId: String?, fileName: String?, url: String?, size: Long, dir: String?) {
        if (dir.isNullOrBlank()) {
            TTVideoEngine.addTask(videoId, fileName, url, size)
        } else {
            // With a directory the path is dir, separator, fileName and ".mp4", so dir "/a" and
            // name "v1" give "/a/v1.mp4".
            TTVideoEngine.addTask(url, fileName, size, dir + File.separator + fileName + ".mp4")
        }
    }
}

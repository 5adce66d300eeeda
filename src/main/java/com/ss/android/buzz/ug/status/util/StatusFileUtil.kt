/*
 * File helpers for saved statuses. These locate a "status" folder under the public Pictures
 * directory, check whether a file name exists there, and read a video's length. Every existence
 * check goes through getStatusDirectory, which may create the folder as a side effect. Failures
 * are turned into plain return values: false for a missing file and 0 for an unknown duration.
 */
package com.ss.android.buzz.ug.status.util

import android.media.MediaMetadataRetriever
import android.os.Environment
import com.ss.android.utils.app.AppUtils
import java.io.File

object StatusFileUtil {

    /**
     * The folder is created only when storage is reported available, but its path is returned
     * either way, so callers may get a path that does not exist yet.
     */
    fun getStatusDirectory(): String {
        val file = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).absolutePath,
            "status"
        )
        if (AppUtils.isStorageAvailable()) {
            if (!file.exists()) {
                file.mkdirs()
            }
        }
        return file.absolutePath
    }

    /**
     * Any exception, including one raised while building the directory path, yields false.
     */
    fun hasStatusFile(fileName: String): Boolean {
        try {
            val statusDir = File(getStatusDirectory())
            return File(statusDir, fileName).exists()
        } catch (ignored: Exception) {
        }
        return false
    }

    /**
     * Returns the duration from METADATA_KEY_DURATION, which is in milliseconds, or 0 when the
     * source cannot be read or the value is missing or not a number.
     */
    fun getVideoDuration(videoPath: String): Long {
        return try {
            MediaMetadataRetriever().let { retriever ->
                try {
                    retriever.apply {
                        setDataSource(videoPath)
                    }.let {
                        val durationStr = it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        return@let Integer.parseInt(durationStr).toLong()
                    }
                } finally {
                    retriever.release()
                }
            }
        } catch (e: Exception) {
            0
        }
    }
}

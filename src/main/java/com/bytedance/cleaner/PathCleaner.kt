/*
 * A CleanupCallback that, on each free-space report, measures its own directory and, if that
 * exceeds thresholdBytes, frees cleanTargetBytes from it. The reported free bytes are ignored;
 * only the directory's size decides. cleanPath deletes the oldest top-level entries first, or
 * wipes the whole directory when it holds no more than the amount requested.
 */
package com.bytedance.cleaner

import com.bytedance.hpath.LogDelegator
import com.bytedance.hpath.PathUtils
import java.io.File
import java.util.Arrays

class PathCleaner(
    val path: String,
    val thresholdBytes: Long,
    val cleanTargetBytes: Long
) : CleanupCallback {

    override fun onFreeSpaceChanged(freeBytes: Long) {
        val dir = File(path)
        val dirSize: Long = PathUtils.getDirSize(dir)
        if (dirSize > thresholdBytes) {
            LogDelegator.logVerbose(
                "HPathFreeHandler",
                "require to clean $cleanTargetBytes for $path because: $dirSize > $thresholdBytes"
            )
            cleanPath(path, cleanTargetBytes)
        }
    }

    companion object {
        /**
         * 清理指定大小空间
         * @param path 需要清理的路径
         * @param bytes 所需要清理的大小
         * @return 如果如果路径中的空间不足，返回差值，否则返回0
         */
        fun cleanPath(path: String, bytes: Long): Long {
            // A zero or negative request returns 0 without touching the disk.
            if (bytes <= 0) {
                return 0L
            }

            var neededToFree = bytes
            val dir = File(path)
            val dirSize = PathUtils.getDirSize(dir)

            // Oldest entries by lastModified are deleted first until the target is met. For
            // example, a need of 50 with entries of 30, 40 and 20 deletes 30 and then 40, leaving
            // -20 and stopping.
            if (dirSize > neededToFree) {
                // listFiles returns null when path is not a listable directory, so the !! throws
                // NullPointerException.
                File(path).listFiles()!!.apply {
                    Arrays.sort(this, Comparator<File> { first, second ->
                        first.lastModified().compareTo(second.lastModified())
                    })
                }.let {
                    for (file in it) {
                        if (neededToFree <= 0) {
                            break
                        }
                        // The size is read before deleting, because it can no longer be measured
                        // afterwards.
                        val freed = PathUtils.getDirSize(file)
                        if (file.isDirectory) {
                            PathUtils.deleteDir(file.absolutePath)
                        } else {
                            file.delete()
                        }
                        neededToFree -= freed
                        LogDelegator.logDebug(
                            "HPathFreeHandler",
                            "free " + dir.name + " for clean " + dirSize + ", remain " + neededToFree
                        )
                    }
                }

            } else {
                // When the content is at or below the target, everything goes: a file is deleted,
                // and a directory is deleted and then recreated empty.
                if (dir.isFile) {
                    dir.delete()
                } else if (dir.exists()) {
                    PathUtils.deleteDir(dir.absolutePath)
                    if (!dir.exists()) {
                        dir.mkdir()
                    }
                }
                neededToFree -= dirSize
                LogDelegator.logDebug(
                    "HPathFreeHandler",
                    "free " + dir.name + " for clean " + dirSize + ", remain " + neededToFree
                )
            }
            // A shortfall is reported and an overshoot becomes 0; for example, a request of 100
            // against a 60-byte directory returns 40.
            return neededToFree.coerceAtLeast(0)
        }
    }
}

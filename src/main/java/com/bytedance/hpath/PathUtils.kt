/*
 * Holds helpers for file trees and the current process. It sizes and empties directory trees by
 * depth-first recursion and orders files by modification time. getProcessName caches the process
 * name after the first non-empty result. It first searches ActivityManager's running processes for
 * this pid. If that fails, it reads /proc/<pid>/cmdline, and any error there yields null.
 */
package com.bytedance.hpath

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader

object PathUtils {

    /**
     * Cached result of getProcessName; a null or empty value counts as not cached.
     */
    private var processName: String? = null
        set(value) {
            field = value
        }

    private fun readProcessNameFromProc(): String? {
        var bir: BufferedReader? = null
        try {
            // iso-8859-1 maps each byte to exactly one char, so bytes are appended unchanged.
            bir = BufferedReader(InputStreamReader(FileInputStream("/proc/" + Process.myPid() + "/cmdline"), "iso-8859-1"))
            val cmdlineBytes = StringBuilder()
            var byte = 0
            // read returns 0 at the first NUL separator and -1 at end of stream, so only the first
            // cmdline entry (the name, without arguments) is collected.
            while (bir.read().also { byte = it } > 0) {
                cmdlineBytes.append(byte.toChar())
            }
            LogDelegator.logVerbose("Process", "get processName = $cmdlineBytes")
            return cmdlineBytes.toString()
        } catch (ignore: Throwable) {
            // nothing
        } finally {
            try {
                bir?.close()
            } catch (ignore: Exception) {
                // nothing
            }
        }
        return null
    }

    fun getDirSize(file: File): Long {
        var size: Long = 0
        if (!file.exists()) return 0

        return if (file.isFile) {
            file.length()
        } else {
            // listFiles gives null when the directory cannot be listed, and that branch counts as
            // size 0.
            val fileList = file.listFiles() ?: return 0

            for (subFile in fileList) {
                size += getDirSize(subFile)
            }
            size
        }
    }

    fun getProcessName(context: Context): String? {
        if (processName != null && processName?.isNotEmpty() == true) {
            return processName
        }
        // running process first
        try {
            val pid = Process.myPid()
            val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // A null process list throws while iterating, and the catch below turns that into the
            // /proc fallback.
            for (runningAppProcessInfo in am.runningAppProcesses) {
                if (runningAppProcessInfo.pid == pid) {
                    LogDelegator.logVerbose("Process", "processName = " + runningAppProcessInfo.processName)
                    processName = runningAppProcessInfo.processName
                    return processName
                }
            }

        } catch (ignore: Exception) {
            ignore.printStackTrace()
        }

        // read from /proc
        processName = readProcessNameFromProc()
        return processName
    }

    /**
     * Empties the directory but leaves the root in place. It returns false only when the root is
     * missing or unlistable, otherwise true whatever individual deletions did.
     */
    fun deleteDir(path: String): Boolean {
        val root = File(path)

        if (!root.exists()) return false

        val fileList = root.list() ?: return false

        for (subPath in fileList) {
            val temp = File(path, subPath)
            if (temp.isDirectory) {
                deleteDir(temp.absolutePath)
                // Runs after the recursive call has emptied the subdirectory, because a non-empty
                // directory cannot be deleted.
                temp.delete()
            } else {
                if (!temp.delete()) {
                    LogDelegator.logWarning("HPathUtil", "delete $temp failed!")
                }
            }
        }

        return true
    }

    /**
     * Compares File ascending by modification date
     */
    internal class FileModifiedComparator : Comparator<File> {
        override fun compare(lhs: File, rhs: File): Int {
            // Long arithmetic keeps the full difference; for example, 2000 minus 1000 gives 1, so
            // the older file sorts first.
            val diff = lhs.lastModified() - rhs.lastModified()
            if (diff > 0) {
                return 1
            } else if (diff == 0L) {
                return 0
            }

            return -1
        }

        companion object {
            /**
             * A shared instance; the comparator holds no state.
             */
            val BY_MODIFIED = FileModifiedComparator()
        }
    }

}

/*
 * Reads a whole file at a given path into a string, and returns an empty string when the context
 * is null, the file does not exist or reading throws an IOException.
 */
package com.ss.android.dynamic.publisher.utils

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

class TextFileReader {
    companion object {
        fun readTextFile(mContext: Context?, fileName: String): String {
            if(mContext == null) return ""
            var stream: InputStream? = null
            try {
                // fileName is used as a plain path, not resolved against the context.
                val file = File(fileName)
                if (file.exists()) {
                    stream = FileInputStream(file)
                    // use closes the reader after readText; the finally block also closes the
                    // stream.
                    return stream.bufferedReader().use { it.readText() }
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
                return ""
            } finally {
                try {
                    stream?.close()
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }
            }
            return ""
        }
    }
}

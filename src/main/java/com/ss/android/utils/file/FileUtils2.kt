package com.ss.android.utils.file

import java.io.File

object FileUtils2 {
    /**
     * True for an existing, readable file that is not empty.
     */
    fun isValidFile(file: File?): Boolean = file != null && file.isFile && file.canRead() && file.length() > 0
}

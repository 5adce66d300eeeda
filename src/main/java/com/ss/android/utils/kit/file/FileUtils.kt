package com.ss.android.utils.kit.file

import com.ss.android.utils.extractImageMimeType
import java.io.File

object FileUtils {
    /** A GIF keeps its frames only uncompressed, so it is uploaded as it is. */
    @JvmStatic
    fun shouldSkipCompression(file: File): Boolean = file.extractImageMimeType() == "image/gif"
}

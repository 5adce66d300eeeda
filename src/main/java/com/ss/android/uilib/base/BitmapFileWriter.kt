/*
 * Writes a bitmap to a file on ThreadPools.commonDispatcher and returns whether it succeeded. If
 * the parent directory is missing it is created, then the bitmap is compressed straight into a
 * stream on the file. Any failure becomes a reason string, which is reported together with the
 * caller's position tag.
 */
package com.ss.android.uilib.base

import android.graphics.Bitmap
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.network.threadpool.ThreadPools
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.withContext

suspend fun saveBitmapToFile(
    bitmap: Bitmap,
    file: File,
    format : Bitmap.CompressFormat = Bitmap.CompressFormat.JPEG,
    quality: Int = 100,
    position: String = ""
): Boolean = withContext(ThreadPools.commonDispatcher){
    var error = ""
    var success = if(file.parentFile.isDirectory || file.parentFile.mkdirs()){
        try {
            // use closes the stream even when compress throws. compress's Boolean result becomes
            // success, and a false result with no exception is recorded as "native fail".
            FileOutputStream(file).use { bitmap.compress(format, quality, it) }.apply {
                if(!this){
                    error= "native fail"
                }else{
                    error =""
                }
            }
        } catch (e: Exception) {
            error = e.toString()
            false
        }
    }else{
        error ="mkdir fail"
        false
    }
    // Only failures fill error, so a successful write reports nothing.
    if(!error.isNullOrEmpty()){
        ExceptionReporter.reportException(Exception("position:$position,reason:$error"))
    }
    return@withContext success
}

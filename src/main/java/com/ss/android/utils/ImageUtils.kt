/*
 * Fixes image orientation on disk. resetPictureDegree reads the EXIF rotation and picks a sample
 * size near the screen size through getImageSampleSize and calculateInSampleSize. It then calls
 * sampleAndRotateImage, which decodes, rotates and writes a JPEG to a hidden sibling file, copies
 * selected EXIF tags and renames the result over the destination.
 */
package com.ss.android.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.exifinterface.media.ExifInterface
import com.ss.android.utils.app.AppUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Copies model, make, timestamp and GPS tags. Orientation is not copied, since the output pixels
 * are already rotated.
 */
private fun copyExifAttributes(destExif: ExifInterface, callerExif: ExifInterface) {
    for (t in arrayOf(
        ExifInterface.TAG_MODEL,
        ExifInterface.TAG_MAKE,
        ExifInterface.TAG_DATETIME,
        ExifInterface.TAG_GPS_DATESTAMP,
        ExifInterface.TAG_GPS_LATITUDE,
        ExifInterface.TAG_GPS_LATITUDE_REF,
        ExifInterface.TAG_GPS_ALTITUDE,
        ExifInterface.TAG_GPS_ALTITUDE_REF,
        ExifInterface.TAG_GPS_LONGITUDE,
        ExifInterface.TAG_GPS_LONGITUDE_REF,
        ExifInterface.TAG_GPS_IMG_DIRECTION,
        ExifInterface.TAG_GPS_IMG_DIRECTION_REF
    )) {
        destExif.setAttribute(t, callerExif.getAttribute(t))
    }
}

/**
 * Decodes bounds only, so no pixel memory is allocated.
 */
fun File.getImageSampleSize(reqWidth: Int, reqHeight: Int): Int {
    return calculateInSampleSize(
        {
            it.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, it)
        }, reqWidth, reqHeight
    )
}

fun calculateInSampleSize(
    getOutSize: (BitmapFactory.Options) -> Unit,
    reqWidth: Int,
    reqHeight: Int
): Int {
    val options = BitmapFactory.Options()
    getOutSize(options)
    if (options.outWidth > 0 && options.outHeight > 0) {
        var width = options.outWidth
        var height = options.outHeight
        var inSampleSize = 1
        // Halves the size until both sides are at most twice the request. E.g. 4000x3000 against
        // 1080x1920 stops after one halving and returns 2. It returns 0 when the bounds could not
        // be read.
        while (width > reqWidth shl 1 || height > reqHeight shl 1) {
            width = width shr 1
            height = height shr 1
            inSampleSize = inSampleSize shl 1
        }
        return inSampleSize
    }
    return 0
}

/**
 * 修复某些奇怪的图片方向问题
 */
fun File.resetPictureDegree(context: Context, forceReset: Boolean): Boolean {
    val degree: Int
    try {
        val callerExif = ExifInterface(path)
        degree = callerExif.rotationDegrees
        if (degree == 0) {
            return false
        }
        // At 90 or 270 degrees the width and height swap after rotation, so the screen's height
        // and width are passed the other way round.
        val degreeIsVertical = degree % 180 == 0

        val inSampleSize = if (degreeIsVertical) {
            getImageSampleSize(
                context.getWindowWidth(),
                context.getWindowHeight()
            )
        } else {
            getImageSampleSize(
                context.getWindowHeight(),
                context.getWindowWidth()
            )
        }
        // The file itself is the destination, so the original is replaced by the rotated copy.
        return sampleAndRotateImage(
            context,
            if (inSampleSize < 0) 1 else inSampleSize,
            degree,
            this
        )
    } catch (ignored: Exception) {
    }

    return false
}


@Throws(IOException::class)
fun File.sampleAndRotateImage(
    context: Context,
    inSampleSize: Int,
    degree: Int,
    dest: File
): Boolean {
    val options = BitmapFactory.Options()
    options.inSampleSize = inSampleSize
    options.inPreferredConfig = Bitmap.Config.RGB_565
    var newBuildBitmap: Bitmap? = null
    try {
        val srcBitmap = BitmapFactory.decodeFile(path, options)
        newBuildBitmap = if (srcBitmap == null) {
            null
        } else {
            val matrix = Matrix()
            matrix.postRotate(degree.toFloat())
            Bitmap.createBitmap(
                srcBitmap, 0, 0, srcBitmap.width, srcBitmap.height,
                matrix, true
            )
        }
        if (newBuildBitmap == null) {
            return false
        }
        val callerExif = ExifInterface(path)
        // The output is written to a hidden file beside the destination and renamed into place
        // only after the JPEG and EXIF data are complete.
        val outFile = File(dest.parent, ".${name}_sampled")
        FileOutputStream(outFile).use {
            val compress = newBuildBitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            if (!compress) return false
        }
        val destExif = ExifInterface(outFile.path)
        copyExifAttributes(destExif, callerExif)
        destExif.saveAttributes()
        if (dest.exists()) {
            dest.delete()
        }
        val renameTo = outFile.renameTo(dest)
        if (renameTo)
            AppUtils.notifyFileSaved(context, dest.absolutePath)
        return renameTo
    } catch (exp: Throwable) {
        ExceptionReporter.report(exp)
    } finally {
        // The rotated bitmap is recycled on every path; after an exception is reported, the result
        // is false.
        newBuildBitmap?.recycle()
    }
    return false
}

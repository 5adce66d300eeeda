package com.ss.android.uilib.blur

import android.graphics.Bitmap

/**
 * Blurs a picture for backgrounds: it is shrunk to ratio of its size, then each pixel becomes the
 * mean of the pixels within scale of it, across and then down.
 */
object BlurUtils {
    @JvmStatic
    fun blur(bitmap: Bitmap, scale: Int, ratio: Float): Bitmap {
        val width = Math.max(1, (bitmap.width * ratio).toInt())
        val height = Math.max(1, (bitmap.height * ratio).toInt())
        val small = Bitmap.createScaledBitmap(bitmap, width, height, true)
        val pixels = IntArray(width * height)
        small.getPixels(pixels, 0, width, 0, 0, width, height)
        boxBlur(pixels, width, height, scale, 1, width)
        boxBlur(pixels, height, width, scale, width, 1)
        val result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        result.setPixels(pixels, 0, width, 0, 0, width, height)
        return result
    }

    /** Averages each line of length pixels (step apart; lines lineStep apart) over radius. */
    private fun boxBlur(pixels: IntArray, length: Int, lines: Int, radius: Int, step: Int, lineStep: Int) {
        val line = IntArray(length)
        for (l in 0 until lines) {
            for (i in 0 until length) {
                line[i] = pixels[l * lineStep + i * step]
            }
            for (i in 0 until length) {
                var a = 0
                var r = 0
                var g = 0
                var b = 0
                var n = 0
                for (j in Math.max(0, i - radius)..Math.min(length - 1, i + radius)) {
                    val c = line[j]
                    a += c ushr 24
                    r += (c shr 16) and 0xFF
                    g += (c shr 8) and 0xFF
                    b += c and 0xFF
                    n++
                }
                pixels[l * lineStep + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }
}

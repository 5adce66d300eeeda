package com.ss.android.buzz.watermark.refactor

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import kotlinx.coroutines.Deferred

/**
 * Draws a watermark image from its material, as a bitmap or into a file. Generators are services,
 * told apart by name.
 */
interface WatermarkGenerator<T : WatermarkImageSourceBase> {
    val name: String

    fun renderBitmapAsync(context: Context, material: T): Deferred<Bitmap?>

    fun renderToFile(
        context: Context,
        material: T,
        saveDir: String,
        saveName: String,
        compressFormat: Bitmap.CompressFormat
    ): Deferred<File?>
}

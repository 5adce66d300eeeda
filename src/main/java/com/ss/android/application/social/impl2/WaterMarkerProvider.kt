package com.ss.android.application.social.impl2

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.ss.android.buzz.watermark.refactor.WatermarkGenerator
import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase

/**
 * Finds the watermark generator for a material and saves the watermarked picture as a shareable
 * Uri.
 */
interface WaterMarkerProvider {
    fun getWaterMarker(source: WatermarkImageSourceBase): WatermarkGenerator<in WatermarkImageSourceBase>?

    suspend fun saveWaterMarkImage(
        context: Context,
        source: WatermarkImageSourceBase,
        saveDir: String,
        saveName: String,
        format: Bitmap.CompressFormat
    ): Uri?
}

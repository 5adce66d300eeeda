/*
 * Implements WatermarkSaver with a save method that does nothing.
 */
package com.ss.android.application.share.service

import android.content.Context
import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase

class NoOpImageSaver : WatermarkSaver {

    /**
     * The callback is never invoked, so no success or failure is reported.
     */
    override fun saveWatermark(context: Context, callBack: WatermarkSaver.SaveCallback, watermark: WatermarkImageSourceBase?, saveDir: String, saveName: String) {

    }
}

/*
 * Lambdas for mapping and filtering media lists. Each reads the ChooserConfig limits when invoked,
 * and the transforms return copies with isValid recomputed, passing other types through unchanged.
 */
package com.bytedance.testchooser.model

import com.bytedance.testchooser.ChooserConfig

object MediaInfoFunctions {

    // Marks images valid or invalid by their size limits
    val sizeTransform = { e: MediaInfo ->
        when (e) {
            is ImageInfo2 -> {
                // Checked first, so a GIF over maxImageSize is invalid even when maxGifSize would
                // allow it.
                if (e.size > ChooserConfig.maxImageSize) {
                    e.copy(isValid = false)
                } else if (ChooserConfig.gifEnabled && e.isGif) {
                    e.copy(isValid = e.size <= ChooserConfig.maxGifSize)
                } else {
                    e.copy(isValid = true)
                }
            }
            else -> e
        }
    }

    // Marks videos valid only within the size limit and duration range
    val timeRangeTransform = { e: MediaInfo ->
        when (e) {
            is VideoInfo -> {
                // Both range ends are inclusive, and an oversized video fails without its duration
                // being checked.
                val isValid = if (e.size <= ChooserConfig.maxVideoSize) {
                     e.duration in ChooserConfig.minVideoDuration..ChooserConfig.maxVideoDuration
                } else false
                e.copy(isValid = isValid) as MediaInfo
            }
            else -> e
        }
    }

    val notGifFilter = { e: MediaInfo ->
        !e.isGif
    }

    /**
     * Unlike notGifFilter, keeps GIFs whenever gifEnabled is true.
     */
    val visibleFilter = { e: MediaInfo ->
        if (ChooserConfig.gifEnabled) true else !e.isGif
    }

}

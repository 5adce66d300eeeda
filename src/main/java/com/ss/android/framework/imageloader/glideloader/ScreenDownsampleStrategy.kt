/*
 * A Glide DownsampleStrategy that shrinks images by a power of two. It takes the larger of two
 * factors: the one that keeps the image at or above the requested size, and the one that fits the
 * device's maximum texture size.
 */
package com.ss.android.framework.imageloader.glideloader

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.ss.android.framework.imageloader.base.MaxTextureSize
import kotlin.math.ceil

class ScreenDownsampleStrategy : DownsampleStrategy() {

    override fun getScaleFactor(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): Float {
        // Non-positive sizes, such as Glide's SIZE_ORIGINAL, turn scaling off.
        if (requestedWidth <= 0 || requestedHeight <= 0) {
            return 1F
        }

        val maxTextureSize = MaxTextureSize.getMaxTextureSize().toFloat()
        // largest power of two that keeps both sides at or above the requested size
        var sampledScale = 1
        var width = sourceWidth shr 1
        var height = sourceHeight shr 1
        // Example: for a 4000x3000 source and a 500x500 request, the halves 2000x1500 and 1000x750
        // pass and 500x375 fails, so sampledScale is 4.
        while (width >= requestedWidth && height >= requestedHeight) {
            sampledScale = sampledScale shl 1
            width = width shr 1
            height = height shr 1
        }
        // power of two needed so the decoded bitmap fits within the max texture size
        var targetScale: Int
        if (sourceWidth.toFloat() <= maxTextureSize && sourceHeight.toFloat() <= maxTextureSize) {
            targetScale = 1
        } else {
            // Example with a 4096 limit and a 10000x2000 source: ceil(2.44) is 3, highestOneBit
            // gives 2, and that is rounded up to 4.
            val requiredScale = ceil(Math.max(sourceWidth / maxTextureSize, sourceHeight / maxTextureSize).toDouble()).toInt()
            targetScale = Math.max(1, Integer.highestOneBit(requiredScale))
            if (targetScale < requiredScale) {
                targetScale = targetScale shl 1
            }
        }

        // The bigger scale wins, so the texture limit is met even when the result falls below the
        // requested size.
        return 1f / Math.max(sampledScale.toFloat(), targetScale.toFloat())
    }

    override fun getSampleSizeRounding(sourceWidth: Int, sourceHeight: Int, requestedWidth: Int, requestedHeight: Int): SampleSizeRounding {
        return SampleSizeRounding.QUALITY
    }

    companion object {
        @JvmField
        val INSTANCE = ScreenDownsampleStrategy()
    }
}

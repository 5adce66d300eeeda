/*
 * Implements WatermarkProvider so that no article is ever reported as able to take a watermark.
 */
package com.ss.android.application.share.service

import android.content.Context
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.watermark.refactor.TextWatermarkResult
import com.ss.android.buzz.watermark.refactor.WatermarkImageSourceBase

class NoOpWatermarkProvider : WatermarkProvider {
    /**
     * Returns an empty text watermark, not null, even when canWatermark would say false.
     */
    override fun createWatermark(article: BuzzArticle?, context: Context, imageUrl: String, b: Boolean): WatermarkImageSourceBase? {
        return TextWatermarkResult("")
    }

    override fun canWatermark(article: BuzzArticle): Boolean {
        return false
    }
}

package com.ss.android.buzz.watermark.refactor

import com.ss.android.buzz.BzImage
import com.ss.android.buzz.watermark.WatermarkHeader
import com.ss.android.buzz.watermark.WatermarkText

/**
 * Input for a text watermark: header, body text, styling and clickability. lineLimit defaults to 0
 * and image defaults to null.
 */
class TextMaterial(
    val header: WatermarkHeader,
    val textContent: WatermarkText,
    val text: String?,
    val isBold: Boolean,
    val lineLimit: Int = 0,
    val fontFamily: String?,
    val isClickable: Boolean,
    val image: BzImage? = null
) : WatermarkImageSourceBase()
